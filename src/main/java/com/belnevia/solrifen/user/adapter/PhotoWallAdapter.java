/*
 * Drag-sortable photo wall adapter over a list of image URLs or local paths, laid out as square
 * cells four to a row. While the list holds fewer than nine entries, an empty string in the last
 * position becomes an add-photo cell showing a count out of 8; once the list reaches nine entries,
 * the last one is not shown. Entry 0 carries an extra mark. reOrder moves entries within the same
 * list the caller passed to setListInfo, and getList hands that list back.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.widget.draggridview.view.DragAdapterInterface;

import java.util.List;

import unnamed.PosterImageLoader;
import unnamed.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoWallAdapter extends BaseAdapter implements DragAdapterInterface {

	private Context context;
	
	private List<String> datas;
	//屏幕宽度
	private int screenWidth;
	//两侧间距加图片间距
	private int widthSpace;
	//图像的宽度
	private int iconWidth;
	//每张图片的布局参数
	private RelativeLayout.LayoutParams iconParams;
	private LayoutInflater inflater;

	public PhotoWallAdapter(Context context ) {
		this.context = context;
		
		// Three 5 dp gaps plus 20 dp on each side. Example: if dip2px gives 15 and 60 on a
		// 1080-pixel screen, the space is 45 + 120 = 165 and each cell is (1080 - 165) / 4 = 228
		// pixels.
		widthSpace = UIUtils.dip2px(5) * 3 + UIUtils.dip2px(20) * 2;
		screenWidth = UIUtils.getScreenWidth();
		iconWidth = (screenWidth - widthSpace) / 4;
		iconParams = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
		
		inflater = LayoutInflater.from(context);
	}

	public void setListInfo(List<String> list){
		this.datas = list ;
		this.notifyDataSetChanged();
	}
	
	public List<String> getList(){
		return this.datas;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(datas != null){
			count = datas.size();
			// From nine entries on, the last entry is left out: 9 entries give 8 cells, while 5
			// entries give 5.
			if(datas.size() >= 9){
				count = datas.size()-1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoWallViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new PhotoWallViewHolder();
			convertView = inflater.inflate(R.layout.background_wall_item, null);
			
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.icon_img);
			viewHolder.endView = (LinearLayout)convertView.findViewById(R.id.endView);
			viewHolder.endViewName = (TextView)convertView.findViewById(R.id.endViewName);
			viewHolder.userMark = (ImageView)convertView.findViewById(R.id.user_mark);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (PhotoWallViewHolder) convertView.getTag();
		}
		
		viewHolder.iconImage.setLayoutParams(iconParams);
		viewHolder.endView.setLayoutParams(iconParams);
		// Counts every entry but one against 8; with 5 entries the label reads 4 / 8.
		viewHolder.endViewName.setText((datas.size()-1)+" / " + 8);
		
		if(position == 0){
			viewHolder.userMark.setVisibility(View.VISIBLE);
		}else{
			viewHolder.userMark.setVisibility(View.GONE);
		}
		
		// The add cell needs all three conditions: fewer than nine entries, the last position and
		// an empty value. Any other cell shows the image view instead.
		String imgUrl = datas.get(position);
		
		//最后一个空位用于添加图片
		if(datas.size() < 9 && position == datas.size() -1 && TextUtils.isEmpty(imgUrl)){
			
			viewHolder.endView.setVisibility(View.VISIBLE);
			viewHolder.iconImage.setVisibility(View.GONE);
			
		}else{
			
			viewHolder.endView.setVisibility(View.GONE);
			viewHolder.iconImage.setVisibility(View.VISIBLE);
			
		}
		
		
		if(!TextUtils.isEmpty(imgUrl)){
			if(imgUrl.contains("http") || imgUrl.contains("https")){
					ImageLoader.getInstance().displayImage(PosterImageLoader.toSmallUrl(imgUrl), viewHolder.iconImage, ImageOptions.ROUNDED_OPTIONS);
			}else{
					ImageLoader.getInstance().displayImage("file://"+datas.get(position), viewHolder.iconImage, ImageOptions.ROUNDED_OPTIONS);
			}
		}

		
		return convertView;
	}

	@Override
	public void reOrder(int startPosition, int endPosition) {
		// Moves one entry and shifts the ones between it and the target: [a, b, c, d] with
		// reOrder(0, 2) becomes [b, c, a, d]. An end position at or past the list size is ignored,
		// and the list must support remove and add.
		if(endPosition < datas.size()){
			String startString = datas.remove(startPosition);
			datas.add(endPosition,startString);
			this.notifyDataSetChanged();
		}
	}
	
	class PhotoWallViewHolder{
		public ImageView iconImage = null;
		public LinearLayout endView = null;
		public TextView endViewName = null;
		public ImageView userMark = null;
	}

}
