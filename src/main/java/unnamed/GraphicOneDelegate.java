/*
 * Binds GRAPHIC feed items with exactly one image URL to a single-image layout, adding a
 * short-video marker when the item has a small video URL. isForViewType fills the imageUrls field
 * that convert then reads, so the two must run in that order for the same item. The day and month
 * header follows the same rules as the other graphic delegates.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class GraphicOneDelegate implements ItemViewDelegate<FreshItem> {
	/**
	 * Overwritten on each isForViewType call that reaches the split, even when the item does not
	 * match.
	 */
	private String[] imageUrls = null;

	@Override
	public int getItemViewLayoutId() {
		return R.layout.layout_graphic_item_one;
	}
	@Override
	public boolean isForViewType(FreshItem item, int position) {
		if (item != null) {
			final String imgUrlsString = item.imgUrls;
			if (!TextUtils.isEmpty(imgUrlsString)) {
				if (imgUrlsString.contains(",")) {
					imageUrls = imgUrlsString.split(",");
				} else {
					imageUrls = new String[] { imgUrlsString };
				}
				// A string like "a," contains a comma but splits to one entry, so it still matches
				// here.
				if ("GRAPHIC".equals(item.freshStructType) && imageUrls.length == 1) {
				    return true;
                }
			}
		}
		return false;
	}

	@Override
	public void convert(ViewHolder holder, final FreshItem dataInfo, int position) {
        if (dataInfo.isShowDate) {
            holder.setText(R.id.page_day, dataInfo.day);
            // The month is hidden for items flagged today or yesterday; otherwise month 12 shows
            // as 12月.
            if (dataInfo.isShowToday || dataInfo.isShowYerstoday) {
                holder.setVisible(R.id.page_month, false);
            } else {
                holder.setVisible(R.id.page_month, true);
                holder.setText(R.id.page_month, dataInfo.month + "月");
            }
            holder.setVisible(R.id.page_day, true);
        } else {
            holder.setVisible(R.id.page_day, false);
            holder.setVisible(R.id.page_month, false);
        }
        holder.setAtText(R.id.page_content,dataInfo);
        holder.loadImage(PosterImageLoader.toSmallUrl(imageUrls[0]), R.id.one_graphic_one, ImageOptions.NORMAL_OPTIONS);
        //如果smallVideo字段不为空，则表示属于段子模块
        if(TextUtils.isEmpty(dataInfo.getSmallVideoUrl())){
            // The marker is hidden for an empty small video URL and shown otherwise.
            holder.setVisible(R.id.short_video_icon,false);
        }else{
            holder.setVisible(R.id.short_video_icon,true);
        }
    }

	@Override
	public boolean isDefault() {
		return false;
	}
}
