/*
 * Binds GRAPHIC feed items that carry four or more comma-separated image URLs to a four-image
 * layout with a day and month header, setAtText content and an image count. isForViewType splits
 * item.imgUrls into the imageUrls field, and convert reads that same field. convert therefore
 * depends on isForViewType having just run for the same item on this instance.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class GraphicFourDelegate implements ItemViewDelegate<FreshItem> {
    /**
     * Written by each isForViewType call that reaches the split, whether or not the item matches;
     * convert is its only reader.
     */
    private String[] imageUrls = null;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_graphic_item_four;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        if (item != null) {
            final String imgUrlsString = item.imgUrls;
            if (!TextUtils.isEmpty(imgUrlsString)) {
                if (imgUrlsString.contains(",")) {
                    // String.split drops trailing empty strings, so "a,b,c,d," gives 4 entries and
                    // still matches.
                    imageUrls = imgUrlsString.split(",");
                } else {
                    imageUrls = new String[]{imgUrlsString};
                }
                if ("GRAPHIC".equals(item.freshStructType) && imageUrls.length >= 4) {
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
            // The month is hidden for items flagged today or yesterday; otherwise it shows month
            // plus 月, so month 5 becomes 5月.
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
        holder.loadImage(PosterImageLoader.toSmallUrl(imageUrls[0]),
                R.id.four_graphic_one, ImageOptions.NORMAL_OPTIONS);
        holder.loadImage(PosterImageLoader.toSmallUrl(imageUrls[1]),
                R.id.four_graphic_two, ImageOptions.NORMAL_OPTIONS);
        holder.loadImage(PosterImageLoader.toSmallUrl(imageUrls[2]),
                R.id.four_graphic_three, ImageOptions.NORMAL_OPTIONS);
        holder.loadImage(PosterImageLoader.toSmallUrl(imageUrls[3]),
                R.id.four_graphic_four, ImageOptions.NORMAL_OPTIONS);
        // Only the first four URLs are loaded, but the count covers all of them: five URLs show
        // 共5张.
        holder.setText(R.id.page_info,"共"+imageUrls.length+"张");
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
