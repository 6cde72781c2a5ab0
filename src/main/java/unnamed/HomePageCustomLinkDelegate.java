/*
 * Renders feed items whose freshStructType is "CUSTOM" into the shared link layout. isForViewType
 * picks the item, and convert then fills three parts in order: an optional day/month header, the
 * post text, and a card built from customRes with a title, an image and an optional tag. Each
 * visibility branch sets the view on both paths, so state left by an earlier bind on the same
 * holder is overwritten.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 自定义图文
 */
public class HomePageCustomLinkDelegate implements ItemViewDelegate<FreshItem> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_link_item;
    }

    @Override
    public boolean isForViewType(FreshItem item, int position) {
        // Null items never match. Putting the constant first makes a null freshStructType give
        // false instead of throwing.
        return null != item && "CUSTOM".equals(item.freshStructType);
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final FreshItem homePageDto, int position) {
        // When the date is shown, the day is always visible. The month is hidden for today or
        // yesterday; otherwise it is shown with a "月" suffix, so month 3 becomes "3月".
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

        // Null or empty content hides the text view. Otherwise setAtText binds it from the whole
        // item, not just the content string.
        if (TextUtils.isEmpty(homePageDto.content)) {
            holder.setVisible(R.id.page_link_text_content, false);
        } else {
            holder.setAtText(R.id.page_link_text_content, homePageDto);
            holder.setVisible(R.id.page_link_text_content, true);
        }

        TextView linkTag = holder.getView(R.id.link_content_tag);
        TextView linkTitle = holder.getView(R.id.page_link_title);
        FreshCustomRes customRes = homePageDto.customRes;
        // A null customRes leaves the title, tag and image exactly as the previous bind set them.
        if (null != customRes) {
            linkTitle.setText(customRes.title);
            // The two branches differ only in the image fallback and the tag. Without a tag name,
            // a missing image falls back to default_link and the tag is hidden. With a tag name,
            // the fallback is share_no_img and the tag shows linkCircleName.
            if (TextUtils.isEmpty(customRes.linkCircleName)) {  //没有标签
                if (!TextUtils.isEmpty(customRes.img)) {
                    holder.loadImage(PosterImageLoader.toMiddleUrl(customRes.img), R.id.page_link_img,
                                     ImageOptions.NORMAL_OPTIONS);
                } else {
                    holder.setImageResource(R.id.page_link_img, R.drawable.default_link);
                }
                linkTag.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(customRes.img)) {
                    holder.loadImage(PosterImageLoader.toMiddleUrl(customRes.img), R.id.page_link_img,
                                     ImageOptions.NORMAL_OPTIONS);
                } else {
                    holder.setImageResource(R.id.page_link_img, R.drawable.share_no_img);
                }
                linkTag.setVisibility(View.VISIBLE);
                linkTag.setText(customRes.linkCircleName + "");
                // The title is set a second time here, now prefixed by the indent that
                // TextIndentUtils builds from linkTitle itself.
                linkTitle.setText(TextIndentUtils.buildIndentPrefix(linkTitle) + customRes.title);
            }
        }
    }
}
