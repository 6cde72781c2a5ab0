/*
 * Renders a collected graphic post that has exactly three images: the author header, the text,
 * three thumbnails and a count label. isThreeImageCollect splits the body's imgUrls on commas into
 * the imageUrls field. It matches on struct type GRAPHIC with exactly three entries.
 * bindThreeImageCollect then indexes into that field, so it relies on the type check having just
 * run for the same entry.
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
 * 图片数量 3张
 */
public class CollectThreeImageDelegate implements ItemViewDelegate<FreshCollectVo> {

    /**
     * Holds the URLs parsed by the latest isThreeImageCollect call; the bind step reads them.
     */
    private String[] imageUrls = null;

    @Override
    public void convert(ViewHolder holder, FreshCollectVo item, int position) {
        bindThreeImageCollect(holder, item, position);
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isThreeImageCollect(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_graphic_item_three;
    }


    public boolean isThreeImageCollect(FreshCollectVo item, int position) {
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
        // A string with no comma becomes one entry. For example, "a,b,c" gives three entries, and
        // "a,b,c," also gives three because split drops the trailing empty string.
        imageUrls = galleryUrlStr.contains(",") ? galleryUrlStr.split(",") : new String[]{galleryUrlStr};
        if ("GRAPHIC".equals(body.freshStructType) && imageUrls.length == 3) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindThreeImageCollect(ViewHolder holder, FreshCollectVo item, int position) {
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
                // Indexes 0 to 2 exist because the check required exactly three entries. Each
                // index becomes a small-size URL with a fixed host prefix in front.
                holder.loadImage("http://media.example" + PosterImageLoader.toSmallUrl(imageUrls[0]), R.id.three_graphic_one, ImageOptions.NORMAL_OPTIONS);
                holder.loadImage("http://media.example" + PosterImageLoader.toSmallUrl(imageUrls[1]), R.id.three_graphic_two, ImageOptions.NORMAL_OPTIONS);
                holder.loadImage("http://media.example" + PosterImageLoader.toSmallUrl(imageUrls[2]), R.id.three_graphic_three, ImageOptions.NORMAL_OPTIONS);
                // Because the length was checked to be 3, this label always reads "共3张".
                holder.setText(R.id.page_info, "共" + imageUrls.length + "张");
            }
        }
    }
}
