/*
 * Renders feed items of the GRAPHIC type that carry no image URLs as a text-only row with an
 * optional day and month header. The multi-type list picks this delegate when isForViewType
 * matches and then calls convert to bind the row.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 没有图片的图文动态Item，只展示文本
 */
public class FreshTextItemDelegate implements ItemViewDelegate<FreshItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_text_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        if(item != null){
            String imgUrls = item.imgUrls;
            // Both conditions must hold: the item is GRAPHIC and its imgUrls string is null or
            // empty. A null item never matches.
            return "GRAPHIC".equals(item.freshStructType) && TextUtils.isEmpty(imgUrls);
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, FreshItem freshItem, int position) {
        if (freshItem.isShowDate) {
            holder.setText(R.id.page_day, freshItem.day);
            // For today or yesterday the month label is hidden and only the day field is shown.
            if (freshItem.isShowToday || freshItem.isShowYerstoday) {
                holder.setVisible(R.id.page_month, false);
            } else {
                holder.setVisible(R.id.page_month, true);
                holder.setText(R.id.page_month, freshItem.month + "月");
            }
            holder.setVisible(R.id.page_day, true);
        } else {
            holder.setVisible(R.id.page_day, false);
            holder.setVisible(R.id.page_month, false);
        }
        holder.setAtText(R.id.page_text_content,freshItem);
    }

    @Override
    public boolean isDefault() {
        return false;
    }

}
