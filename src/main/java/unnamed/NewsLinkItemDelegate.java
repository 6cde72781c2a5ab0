/*
 * Renders "REFER" feed items whose reference is of type "NEWS" into the same link layout the
 * custom delegate uses. It shows the day/month header and the post text, then the referenced news
 * title and a small image, falling back to a default drawable when there is no image URL.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 转发的新闻
 */
public class NewsLinkItemDelegate implements ItemViewDelegate<FreshItem> {
    @Override
    public int getItemViewLayoutId() {
        // Shares its layout with HomePageCustomLinkDelegate. link_content_tag is never touched here.
        return R.layout.layout_link_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Matches only when freshStructType is "REFER" and a non-null reference has type "NEWS". A
        // null item or reference gives false.
        return null != item && "REFER".equals(item.freshStructType)
               && null != item.reference && "NEWS".equals(item.reference.resourceType);
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem homePageDto, int position) {
        // Same header rule as the other feed delegates: the day is always shown, and the month
        // appears with "月" unless the item is flagged today or yesterday.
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
        // Unlike the custom delegate, this calls setAtText even when the content is empty and
        // never sets the view's visibility.
        holder.setAtText(R.id.page_link_text_content, homePageDto);
        FreshResource reference = homePageDto.reference;
        if (null != reference) {
            holder.setText(R.id.page_link_title, reference.title);
            // An empty or null imgUrl shows the default_link drawable. Otherwise the small-size
            // URL is loaded.
            if (!TextUtils.isEmpty(reference.imgUrl)) {
                holder.loadImage(PosterImageLoader.toSmallUrl(reference.imgUrl), R.id.page_link_img,
                                 ImageOptions.NORMAL_OPTIONS);
            } else {
                holder.setImageResource(R.id.page_link_img, R.drawable.default_link);
            }
        }
    }
}
