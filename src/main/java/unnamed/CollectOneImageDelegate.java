/*
 * Renders a collected graphic post that has exactly one image. The row shows the author header,
 * the text, the single thumbnail and a short-video icon when the post carries a video.
 * isOneImageCollect parses the body's imgUrls into the imageUrls field, and bindOneImageCollect
 * reads that field. The type check must therefore run for the same entry before it is bound.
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
 * 一张图片
 */
public class CollectOneImageDelegate implements ItemViewDelegate<FreshCollectVo> {

    /**
     * Holds the URLs parsed by the latest isOneImageCollect call; the bind step reads the first
     * one.
     */
    private String[] imageUrls = null;

    @Override
    public void convert(ViewHolder holder, FreshCollectVo item, int position) {
        bindOneImageCollect(holder, item, position);
    }


    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isOneImageCollect(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_graphic_item_one;
    }

    @Override
    public boolean isDefault() {
        return false;
    }


    public boolean isOneImageCollect(FreshCollectVo item, int position) {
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
        // A string with no comma stays one entry. Because split drops trailing empty strings,
        // "a.jpg," also yields the single entry "a.jpg" and matches.
        imageUrls = galleryUrlStr.contains(",") ? galleryUrlStr.split(",") : new String[]{galleryUrlStr};
        // Only GRAPHIC bodies with exactly one entry match. Two entries fit none of the one-,
        // three- or four-image delegates here.
        if ("GRAPHIC".equals(body.freshStructType) && imageUrls.length == 1) {
            return true;
        }
        return false;
    }

    public void bindOneImageCollect(ViewHolder holder, FreshCollectVo item, int position) {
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
                // The single thumbnail is the small-size URL of the first entry, with a fixed host
                // prefix in front.
                holder.loadImage("http://media.example" + PosterImageLoader.toSmallUrl(imageUrls[0]), R.id.one_graphic_one, ImageOptions.NORMAL_OPTIONS);
                // The video icon is shown only when getSmallVideoUrl is non-empty. Both branches
                // set it, so a recycled row does not keep the previous state.
                if (TextUtils.isEmpty(body.getSmallVideoUrl())) {
                    holder.setVisible(R.id.short_video_icon, false);
                } else {
                    holder.setVisible(R.id.short_video_icon, true);
                }
            }
        }
    }

}
