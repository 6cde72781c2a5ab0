/*
 * Feeds a grid of circles. Each cell shows a cover, the member count, the name and a capped
 * activity badge, and a tap opens that circle's home page from the foreground activity. Cell size
 * is computed once in the constructor from the screen width and the list size, so a later change
 * in list length does not resize cells. New cells get a ViewHolder stored as the view tag, and
 * recycled cells reuse it.
 */
package com.belnevia.solrifen.user.classmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;

import java.util.List;

import unnamed.PosterImageLoader;
import unnamed.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PageNavigator;

/**
 * 物理圈，头部GridView adapter
 */
public class PhysicHeadGridAdapter extends BaseAdapter {

	private Context context;
	private List<Circle> list;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams params;
	private int width;

	public PhysicHeadGridAdapter(Context context, List<Circle> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Usable width is the screen width minus the blank_space margin on both sides, minus a
		// further 10 dp.
		width = UIUtils.getScreenWidth()
				- UIUtils.getDimens(R.dimen.blank_space) * 2
				- UIUtils.dip2px(10);
		// 超过两个Item时每个占半宽，否则占满整行
		if (list.size() > 2) {
			// For example, a usable width of 1000 px with three or more circles gives 500 × 250
			// cells; with one or two circles the cells fill the row and are 250 high.
			params = new LinearLayout.LayoutParams((width / 2), (width / 4));
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(width / 4));
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_grid_view_item, null);
			holder.relativeCircle = (RelativeLayout) convertView.findViewById(R.id.relative_circle);
			holder.circleCoverIcon = (ImageView) convertView.findViewById(R.id.circle_cover_icon);
			holder.circleInfo = (TextView) convertView.findViewById(R.id.circle_info);
			holder.circleTitle = (TextView) convertView.findViewById(R.id.circle_title);
			holder.circleNum = (TextView) convertView.findViewById(R.id.circle_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
				
		// The same params object is applied on every bind, so recycled cells also take the size
		// chosen in the constructor.
		holder.relativeCircle.setLayoutParams(params);
		final Circle circle = list.get(i);
		// A null entry skips all binding and click setup for this cell.
		if( circle != null){
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The activity is looked up when the cell is clicked, not taken from the
					// adapter's context.
					PageNavigator.startCircleHome(BaseActivity.getForegroundActivity(), circle);
				}
			});
			//圈子封面
			ImageLoader.getInstance().displayImage(PosterImageLoader.toSmallUrl(circle.icon), holder.circleCoverIcon,
							ImageOptions.ROUNDED_OPTIONS);
			//圈子成员
			holder.circleInfo.setText(( circle.userCount + "人已加入" ));
			holder.circleTitle.setText(circle.name);
			int dynamic = circle.dynamic == 0 ? 0 : circle.dynamic;
			// The badge is hidden at 0, shows the number from 1 to 99, and shows "99+" above that,
			// so 150 is shown as "99+".
			if(dynamic == 0){
				holder.circleNum.setVisibility(View.GONE);
			}else if(dynamic > 99){
				holder.circleNum.setVisibility(View.VISIBLE);
				holder.circleNum.setText("99+");	
			}else{
				holder.circleNum.setVisibility(View.VISIBLE);
				holder.circleNum.setText(String.valueOf(dynamic));
			}
			
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView circleCoverIcon = null;
		public TextView circleInfo = null;
		public TextView circleTitle = null;
		public TextView circleNum = null;
		public RelativeLayout relativeCircle = null;

	}

}
