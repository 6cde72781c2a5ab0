/*
 * Renders "REFER" feed items whose reference is of type "LIVE". It shows the same day/month header
 * as the other feed delegates, the reference title, a large cover and a status label chosen from
 * liveState.
 */
package unnamed;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 直播
 */
public class LiveItemDelegate implements ItemViewDelegate<FreshItem> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_page_live_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Both the outer type and reference.resourceType must match. A null reference gives false
        // rather than throwing.
        return null != item && "REFER".equals(item.freshStructType)
               && null != item.reference && "LIVE".equals(item.reference.resourceType);
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem homePageDto, int position) {
        // The day is always shown here. The month, with a "月" suffix, is shown only when the item
        // is neither today nor yesterday, so month 11 becomes "11月".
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
        FreshResource res = homePageDto.reference;
        // With a null reference, the title, cover and status label keep whatever an earlier bind
        // put there.
        if (null != res) {
            holder.setText(R.id.page_live_content, res.title);
            // The cover goes through toBigUrl, whereas the link and video delegates use the small
            // or middle variants.
            holder.loadImage(PosterImageLoader.toBigUrl(res.imgUrl), R.id.page_live_cover, ImageOptions.NORMAL_OPTIONS);
            // LIVE shows as upcoming, LIVEIN as live now and LIVEEND as replay. Any other state
            // clears page_live_info.
            if ("LIVE".equals(res.liveState)) {
                holder.setText(R.id.page_live_info, "即将直播");
            } else if ("LIVEIN".equals(res.liveState)) {
                holder.setText(R.id.page_live_info, "正在直播");
            } else if ("LIVEEND".equals(res.liveState)) {
                holder.setText(R.id.page_live_info, "直播回放");
            } else {
                holder.setText(R.id.page_live_info, "");
            }

        }
    }
}
