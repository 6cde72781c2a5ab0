/*
 * Renders schools grouped under letter headers. Each SortModel supplies a sort letter and its
 * TenantInfo. getView loads a small logo, marks the tenant that SystemManager reports as current
 * when selection mode is on, and works out headers and dividers. It does this by comparing first
 * letters through getSectionForPosition and getPositionForSection, so the list must already be
 * sorted by sortLetters for each letter group to sit together.
 */
package com.belnevia.solrifen.campus.activity.adatper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import unnamed.PosterImageLoader;

/**
 * 学校列表选择adapter
 */
public class SchoolSelectAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	/**
	 * When true, the row matching the current tenant id gets a visible check icon; when false, no
	 * row does.
	 */
	private boolean isSelect = false;

	private List<SortModel<TenantInfo>> list;
	/**
	 * Empty or failed logo URLs both fall back to the school placeholder. Images are cached in
	 * memory and on disk, decoded as RGB_565, and faded in over 300 ms.
	 */
	private DisplayImageOptions NORMAL_OPTIONS = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.school_img_empty)
			.showImageOnFail(R.drawable.school_img_empty).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

	public SchoolSelectAdapter(Context context, boolean isSelect) {
		super();
		this.context = context;
		this.isSelect = isSelect;
	}

	/**
	 * 设置列表数据并更新
	 */
	public void setListInfo(List<SortModel<TenantInfo>> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public List<SortModel<TenantInfo>> getList(){
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public SortModel<TenantInfo> getTenantInfo(int position){
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.school_select_item, null);
		}
		
		TextView sectionTitle = (TextView) AbViewHolder.get(convertView, R.id.tv_section_name);
		ImageView iconImg = (ImageView) AbViewHolder.get(convertView, R.id.icon_img);
		ImageView iconSelect = (ImageView) AbViewHolder.get(convertView, R.id.icon_select);
		View diverLine = AbViewHolder.get(convertView, R.id.diverLine);
		View lastLine = AbViewHolder.get(convertView, R.id.lastLine);
		TextView name_tv = (TextView) AbViewHolder.get(convertView, R.id.name_tv);

		SortModel<TenantInfo> model = list.get(position);
		TenantInfo tenantInfo = model.data;

		name_tv.setText(tenantInfo.name);
		String imgUrl = PosterImageLoader.toSmallUrl(tenantInfo.getImg());
		ImageLoader.getInstance().displayImage(imgUrl, iconImg, NORMAL_OPTIONS);

		String tenantId = SystemManager.getInstance().getTenantId();
		// The isSelect test runs first, so the current tenant id is only read and compared in
		// selection mode.
		if (isSelect && tenantId.equals(tenantInfo.getId())) {
			iconSelect.setVisibility(View.VISIBLE);
		} else {
			iconSelect.setVisibility(View.GONE);
		}

		// The last row gets the closing line. Other rows get the inner divider only when the next
		// row shares their first letter, and no line at all at a letter change.
		if (position == list.size() - 1){
			lastLine.setVisibility(View.VISIBLE);
			diverLine.setVisibility(View.GONE);
		}else {
			int section = getSectionForPosition(position);
			int nextSection = getSectionForPosition(position + 1);
			if (section == nextSection){
				lastLine.setVisibility(View.GONE);
				diverLine.setVisibility(View.VISIBLE);
			}else {
				lastLine.setVisibility(View.GONE);
				diverLine.setVisibility(View.GONE);
			}
		}

		// A header appears only on the first row of its letter. For the letters A, A, B, row 0
		// shows "A", row 1 shows no header, and row 2 shows "B".
		if(position == getPositionForSection(model.sortLetters.charAt(0))){
			sectionTitle.setVisibility(View.VISIBLE);
			sectionTitle.setText(model.sortLetters);
		}else{
			sectionTitle.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public Object[] getSections() {
		// Returns null, so this adapter supplies no section objects of its own.
		return null;
	}

	/**
	 * 根据分类首字母的Char ascii值获取第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// This is a linear scan over all rows. It compares the upper-cased first letter with the
		// given char code and returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = (list.get(i)).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the raw first char of sortLetters, not upper-cased, as an int char code.
		return list.get(position).sortLetters.charAt(0);
	}

}
