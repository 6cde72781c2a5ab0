/*
 * Binds GRAPHIC feed items with exactly two comma-separated image URLs to a two-image layout with
 * a day and month header, setAtText content and an image count. isForViewType splits item.imgUrls
 * into the imageUrls field, and convert reads that field. convert therefore assumes isForViewType
 * has just run for the same item on this instance.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class GraphicTwoDelegate implements ItemViewDelegate<FreshItem> {
    /**
     * Overwritten on each isForViewType call that reaches the split, even when the item does not
     * match.
     */
    private String[] imageUrls = null;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_graphic_item_two;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        if (item != null) {
            final String imgUrlsString = item.imgUrls;
            if (!TextUtils.isEmpty(imgUrlsString)) {
                if (imgUrlsString.contains(",")) {
                    imageUrls = imgUrlsString.split(",");
                } else {
                    imageUrls = new String[]{imgUrlsString};
                }
                // Exactly two: "a,b" and "a,b," both match, while a single URL goes to the
                // one-image delegate and three to the three-image one.
                if ("GRAPHIC".equals(item.freshStructType) && imageUrls.length == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem dataInfo, int position) {
        if (dataInfo.isShowDate) {
            holder.setText(R.id.page_day, dataInfo.day);
            // The month is hidden for items flagged today or yesterday; otherwise month 7 shows as
            // 7月.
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
        holder.setAtText(R.id.page_content, dataInfo);
        holder.loadImage(PosterImageLoader.toSmallUrl(imageUrls[0]),
                R.id.two_graphic_one, ImageOptions.NORMAL_OPTIONS);
        holder.loadImage(PosterImageLoader.toSmallUrl(imageUrls[1]),
                R.id.two_graphic_two, ImageOptions.NORMAL_OPTIONS);
        // For a matched item this reads 共2张.
        holder.setText(R.id.page_info, "共" + imageUrls.length + "张");
    }
}
