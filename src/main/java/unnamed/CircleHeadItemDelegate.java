/*
 * Renders the head row of the feed as a ViewPager of grid pages holding two circles each.
 * isForViewType claims any item whose topCircle is set. convert then builds pages through
 * bindCirclePages only when the pager's tag is not that same TopCircle object, and stores the
 * object as the tag afterwards. bindCirclePages inflates one circle_grid_view per page and gives
 * each page its slice of the circle list through a PhysicHeadGridAdapter. It then sets a
 * PhysicHeadAdapter over the finished page list.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.user.classmate.adapter.PhysicHeadAdapter;
import com.belnevia.solrifen.user.classmate.adapter.PhysicHeadGridAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; the only per-row memory is the TopCircle kept as the pager's tag, so one
 * instance can bind every head row.
 */
public class CircleHeadItemDelegate implements ItemViewDelegate<FreshItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.classmate_circle_head;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // A null item is rejected here, which is why convert reads item.topCircle without checking
        // item first.
        return item != null && item.topCircle != null;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem item, int position) {
        TopCircle topCircle = item.topCircle;
        if (topCircle != null) {
            ViewPager pager = holder.getView(R.id.circle_view_page);
            pager.setFocusableInTouchMode(false);
            pager.requestFocus();
            LayoutInflater layoutInflater = LayoutInflater.from(UIUtils.getContext());
            // Pages are built when this pager has not shown this TopCircle yet (a new holder or a
            // refreshed circle list); a plain rebind keeps the page the user swiped to.
            if (pager.getTag() != topCircle) {
                // The check above compares references, so a new TopCircle instance with the same
                // circles still rebuilds every page; the tag is stored only after the pages are
                // built.
                bindCirclePages(pager, topCircle, layoutInflater);
                pager.setTag(topCircle);
            }
        }
    }

    /**
     * Every non-empty branch sets the pager height to a quarter of gvWidthNoPadding and tags each
     * page with a tag_num boolean; true appears only on a last page holding a single circle in the
     * three-or-more branches.
     */
    private void bindCirclePages(ViewPager pager, TopCircle topCircle, LayoutInflater layoutInflater) {
        List<View> views = new ArrayList<>();
        // From convert topCircle is never null; if it were, the pager would get an adapter over an
        // empty page list.
        if (topCircle != null) {
            List<Circle> list = topCircle.circles;
            // Nothing to show: leave the pager without an adapter
            if (ListUtils.isEmpty(list)) {
                pager.setAdapter(null);
                return;
            }
            int interval = UIUtils.getDimens(R.dimen.blank_space);
            // Example: on a 1080 px screen with blank_space 30 px and dip2px(10) giving 30,
            // gvWidthNoPadding is 1080 - 60 - 30 = 990, and each branch sets the pager height to
            // 990 / 4 = 247 by integer division.
            int gvWidthNoPadding = UIUtils.getScreenWidth() - 2 * interval - UIUtils.dip2px(10);
            int size = list.size();
            // One or two circles make a single page that always has two columns, so a lone circle
            // takes the left half and tag_num stays false.
            if (size <= 2) {
                // The cast requires the pager's parent to be a LinearLayout; params of any other
                // type throw ClassCastException.
                LinearLayout.LayoutParams linearParams =
                        (LinearLayout.LayoutParams) pager.getLayoutParams();  //取控件pager当前的布局参数
                linearParams.height = gvWidthNoPadding / 4;// 控件的高设成宽度的四分之一
                pager.setLayoutParams(linearParams);
                // Inflating with a null root drops the root's layout_* attributes; the ViewPager
                // lays the page out itself.
                View convertView = layoutInflater.inflate(R.layout.circle_grid_view, null);
                GridView gridView = convertView.findViewById(R.id.circle_grid_view);
                gridView.setNumColumns(2);
                PhysicHeadGridAdapter adapter = new PhysicHeadGridAdapter(UIUtils.getContext(), list);
                gridView.setAdapter(adapter);
                convertView.setTag(R.id.tag_num, false);
                views.add(convertView);
            } else if (size == 3) {
                LinearLayout.LayoutParams linearParams =
                        (LinearLayout.LayoutParams) pager.getLayoutParams();  //取控件pager当前的布局参数
                linearParams.height = gvWidthNoPadding / 4;// 控件的高设成宽度的四分之一
                pager.setLayoutParams(linearParams);
                // 分成两组；第一组2个，第二组1个
                for (int i = 0; i < 2; i++) {
                    View convertView =
                            layoutInflater.inflate(R.layout.circle_grid_view, null);
                    GridView gridView = convertView.findViewById(R.id.circle_grid_view);
                    gridView.setColumnWidth(1);
                    List<Circle> dataList = null;
                    if (i == 0) {
                        // subList returns views backed by topCircle.circles, so the grid adapters
                        // read that list and not a copy.
                        dataList = list.subList(0, 2);
                        gridView.setNumColumns(2);
                        convertView.setTag(R.id.tag_num, false);
                    } else if (i == 1) {
                        dataList = list.subList(2, 3);
                        gridView.setNumColumns(1);
                        convertView.setTag(R.id.tag_num, true);
                    }
                    gridView.setVerticalSpacing(UIUtils.dip2px(0));
                    // dataList is set on both passes of this loop, so exactly two pages are added.
                    if (dataList != null) {
                        PhysicHeadGridAdapter adapter = new PhysicHeadGridAdapter(UIUtils.getContext(), dataList);
                        gridView.setAdapter(adapter);
                        views.add(convertView);
                    }
                }
            } else if (size >= 4) {
                LinearLayout.LayoutParams linearParams =
                        (LinearLayout.LayoutParams) pager.getLayoutParams();  //取控件pager当前的布局参数
                linearParams.height = gvWidthNoPadding / 4;// 控件的高设成宽度的四分之一
                pager.setLayoutParams(linearParams);
                // Two circles per page, rounded up: 5 circles give group 3 with pages [0,2), [2,4)
                // and [4,5).
                int group;// 每组显示两个
                if (size % 2 == 0) {
                    group = size / 2;
                } else {
                    group = size / 2 + 1;
                }
                //分组即ViewPager页面，每一页面显示为GridView
                for (int i = 0; i < group; i++) {
                    View convertView =
                            layoutInflater.inflate(R.layout.circle_grid_view, null);
                    GridView gridView = convertView.findViewById(R.id.circle_grid_view);
                    List<Circle> dataList;
                    gridView.setScrollContainer(false);
                    // Only the last page can hold one circle, which happens when size is odd; for
                    // 6 circles the last page is [4,6) and its tag_num is false.
                    if (i == group - 1) {
                        dataList = list.subList(i * 2, size);
                        if (dataList.size() < 2)
                            convertView.setTag(R.id.tag_num, true);
                        else
                            convertView.setTag(R.id.tag_num, false);
                    } else {
                        dataList = list.subList(i * 2, i * 2 + 2);
                        convertView.setTag(R.id.tag_num, false);
                    }
                    if (dataList != null) {
                        // Both branches use the same 10 dp spacing; only the column count follows
                        // the page's size.
                        if (dataList.size() < 2) {
                            gridView.setNumColumns(1);
                            gridView.setVerticalSpacing(UIUtils.dip2px(10));
                        } else {
                            gridView.setNumColumns(2);
                            gridView.setVerticalSpacing(UIUtils.dip2px(10));
                        }
                        PhysicHeadGridAdapter adapter = new PhysicHeadGridAdapter(UIUtils.getContext(), dataList);
                        gridView.setAdapter(adapter);
                        views.add(convertView);
                    }
                }
            }
        }
        // The page list is empty here only when topCircle was null.
        pager.setAdapter(new PhysicHeadAdapter(views));
    }
}
