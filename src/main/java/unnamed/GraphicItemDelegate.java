/*
 * Binds GRAPHIC feed items that have no small video. After the common bindItem, the
 * comma-separated imgUrls string is split into a list and shown in a nine-grid view, which is
 * hidden when the string is empty. The constructor prepares the shared FreshItemDelegate state the
 * same way the other feed delegates do.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GraphicItemDelegate extends FreshItemDelegate implements ItemViewDelegate<FreshItem> {

    public GraphicItemDelegate(Activity context, OnClassmateListener classmateListener) {
        bizProtocol = new BizProtocol();
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        likePresenter = new LikePresenter(this);
        likeBtnSpace = CacheFactory.loadSpCache("like_btn_space", String.class, "");
        this.context = context;
        this.classmateListener = classmateListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.common_item_delegate;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Graphic items that carry a small video URL are not matched here.
        return item != null &&
                "GRAPHIC".equals(item.freshStructType) &&
                TextUtils.isEmpty(item.getSmallVideoUrl());
    }

    @Override
    public void convert(ViewHolder holder, FreshItem item, int position) {
        if (item != null) {
            bindItem(holder, item, position);
            String imgUrls = item.imgUrls;
            if (TextUtils.isEmpty(imgUrls)) {
                holder.setVisible(R.id.user_nine_grid_view, false);
            } else {
                holder.setVisible(R.id.user_nine_grid_view, true);
                List<String> data = new ArrayList<>();
                String[] urls;
                // split drops trailing empty strings, so "a,b," gives two URLs, but an empty entry
                // in the middle, as in "a,,b", stays in the list passed to the grid.
                if (imgUrls.contains(",")) {
                    urls = imgUrls.split(",");
                } else {
                    urls = new String[]{imgUrls};
                }
                for (String url : urls) {
                    data.add(url);
                }
                holder.loadNineGridView(data, R.id.user_nine_grid_view);
            }
        }
    }
}
