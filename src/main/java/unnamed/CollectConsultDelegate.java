/*
 * Renders a collected feed entry that refers to a consult resource as one row type in a list of
 * collect entries. isForViewType passes to isConsultCollect, which accepts an entry only when its
 * delete status is not DISABLE, it has a feed body, the body's struct type is REFER and its
 * reference's resource type is CONSULT. convert passes to bindConsultCollect, which fills the link
 * layout with a fixed consult icon, the circle name, the collect time, optional text, the
 * reference title and a thumbnail. The class keeps no fields, so one instance can serve every row.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 收藏 外部链接资源收藏,资讯收藏
 */
public class CollectConsultDelegate implements ItemViewDelegate<FreshCollectVo> {
    @Override
    public void convert(ViewHolder holder, FreshCollectVo item, int position) {
        bindConsultCollect(holder, item, position);
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isConsultCollect(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_link_item;
    }

    /**
     * The checks run in order and stop at the first failure. DISABLE entries are rejected first
     * and left to CollectDeletedDelegate, which accepts exactly that status. A REFER body whose
     * reference is null or has another resource type also returns false.
     */
    public boolean isConsultCollect(FreshCollectVo item, int position) {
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
        if ("REFER".equals(body.freshStructType)) {
            FreshResource resource = body.reference;
            if (null != resource && "CONSULT".equals(resource.resourceType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindConsultCollect(ViewHolder holder, FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                // Avatar, name and time are set only when the body has a user. Without a user
                // these three views are left untouched.
                if (fresh.user != null) {
                    ImageView ivHead = holder.getView(R.id.collect_avatar);
                    if (ivHead != null) {
                        // The avatar is a fixed local drawable, not the user's own picture.
                        PosterImageLoader.loadResourceImage(ivHead, R.drawable.collect_consult);
                    }
                    holder.setText(R.id.collect_name, fresh.circleName);
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                // Both branches set the visibility. A recycled row therefore never keeps the
                // visibility of the previous entry: null or empty content hides the view, and any
                // other text is shown through setAtText.
                if (TextUtils.isEmpty(fresh.content)) {
                    holder.setVisible(R.id.collect_link_text_content, false);
                } else {
                    holder.setVisible(R.id.collect_link_text_content, true);
                    holder.setAtText(R.id.collect_link_text_content, fresh);
                }
                FreshResource reference = fresh.reference;
                if (null != reference) {
                    holder.setText(R.id.collect_link_title, reference.title);
                    if (!TextUtils.isEmpty(reference.consultImg)) {
                        // consultImg may hold several comma-separated URLs, and only the first is
                        // loaded at its small size. For example, "a.jpg,b.jpg" loads the small URL
                        // of "a.jpg".
                        String[] galleryArray = reference.consultImg.split(",");
                        if (galleryArray != null) {
                            holder.loadImage(PosterImageLoader.toSmallUrl(galleryArray[0]), R.id.collect_link_img, ImageOptions.NORMAL_OPTIONS);
                        } else {
                            holder.loadImage(PosterImageLoader.toSmallUrl(reference.consultImg), R.id.collect_link_img, ImageOptions.NORMAL_OPTIONS);
                        }
                    } else {
                        // With no consult image, the thumbnail falls back to the default link
                        // drawable.
                        holder.setImageResource(R.id.collect_link_img, R.drawable.default_link);
                    }
                }
            }
        }
    }
}
