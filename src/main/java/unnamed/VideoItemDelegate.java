/*
 * Renders "REFER" feed items whose reference is of type "VIDEO". It shows the day/month header
 * shared by the feed delegates, then the referenced title and a small cover image.
 */
package unnamed;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 转发的视频
 */
public class VideoItemDelegate implements ItemViewDelegate<FreshItem> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_page_video_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Needs freshStructType "REFER" and a non-null reference of type "VIDEO". Null items or
        // references give false.
        return null != item && "REFER".equals(item.freshStructType)
               && null != item.reference && "VIDEO".equals(item.reference.resourceType);
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem homePageDto, int position) {
        // The day is always visible here. The month shows with a "月" suffix unless the item is
        // flagged as today or yesterday, so month 7 becomes "7月".
        if (homePageDto.isShowDate) {   //时间
            holder.setText(R.id.page_day, homePageDto.day);
            if (homePageDto.isShowToday || homePageDto.isShowYerstoday) {
                holder.setVisible(R.id.page_month, false);
            } else {
                holder.setVisible(R.id.page_month, true);
                holder.setText(R.id.page_month, ((homePageDto.month) + "月"));
            }
            holder.setVisible(R.id.page_day, true);
        } else {
            holder.setVisible(R.id.page_day, false);
            holder.setVisible(R.id.page_month, false);
        }

        FreshResource reference = homePageDto.reference;
        // A null reference leaves the title and cover from the previous bind.
        if (null != reference) {
            holder.setText(R.id.page_video_content, reference.title);
            // Unlike the news delegate, there is no empty-URL check or fallback drawable; imgUrl
            // is passed straight to toSmallUrl.
            holder.loadImage(PosterImageLoader.toSmallUrl(reference.imgUrl), R.id.page_video_cover,
                             ImageOptions.NORMAL_OPTIONS);
        }
    }
}
