/*
 * Renders a collected graphic post that has four or more images: the author header, the text, the
 * first four thumbnails and the total image count. isFourImageCollect splits the body's imgUrls on
 * commas into the imageUrls field. It matches when the struct type is GRAPHIC and there are at
 * least four entries. bindFourImageCollect reads that same field instead of parsing again, so
 * binding an entry needs the type check to have run for that same entry just before.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 图片数量 > 3
 */
public class CollectFourImageDelegate implements ItemViewDelegate<FreshCollectVo> {

    /**
     * Holds the URLs parsed by the latest isFourImageCollect call; the bind step reads them.
     */
    private String[] imageUrls = null;

    @Override
    public void convert(ViewHolder holder, FreshCollectVo item, int position) {
        bindFourImageCollect(holder, item, position);
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isFourImageCollect(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_graphic_item_four;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public boolean isFourImageCollect(FreshCollectVo item, int position) {
        if (item == null) {
            return false;
        }
        if ("DISABLE".equals(item.getFreshDeleteStatus())) {
            return false;
        }
        FreshItem body = item.getFresh();
        if (body == null) {
            return false;
        }
        String galleryUrlStr = body.imgUrls;
        if (TextUtils.isEmpty(galleryUrlStr)) {
            return false;
        }
        // A string with no comma becomes a single entry. String.split drops trailing empty
        // strings, so "a,b,c,d," gives four entries. The field is overwritten here even when the
        // struct type check below then fails.
        imageUrls = galleryUrlStr.contains(",") ? galleryUrlStr.split(",") : new String[]{galleryUrlStr};
        // "a,b,c,d,e" gives five entries and matches; "a,b,c" gives three and is left to
        // CollectThreeImageDelegate.
        if ("GRAPHIC".equals(body.freshStructType) && imageUrls.length >= 4) {
            return true;
        }
        return false;
    }

    public void bindFourImageCollect(ViewHolder holder, FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem body = item.getFresh();
            if (body != null) {
                UserComplete user = body.user;
                if (user != null) {
                    holder.loadRoundImage(user.img, R.id.collect_avatar, user.userRole, user.gender);
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                holder.setAtText(R.id.page_content, body);
                // Each thumbnail is the small-size URL of an entry with a fixed host prefix in
                // front. Indexes 0 to 3 exist because the check required at least four entries.
                holder.loadImage("http://media.example" + PosterImageLoader.toSmallUrl(imageUrls[0]), R.id.four_graphic_one, ImageOptions.NORMAL_OPTIONS);
                holder.loadImage("http://media.example" + PosterImageLoader.toSmallUrl(imageUrls[1]), R.id.four_graphic_two, ImageOptions.NORMAL_OPTIONS);
                holder.loadImage("http://media.example" + PosterImageLoader.toSmallUrl(imageUrls[2]), R.id.four_graphic_three, ImageOptions.NORMAL_OPTIONS);
                holder.loadImage("http://media.example" + PosterImageLoader.toSmallUrl(imageUrls[3]), R.id.four_graphic_four, ImageOptions.NORMAL_OPTIONS);
                // The label shows the full count, not just the four thumbnails shown. Five entries
                // give "共5张".
                holder.setText(R.id.page_info, "共" + imageUrls.length + "张");
            }
        }
    }


}
