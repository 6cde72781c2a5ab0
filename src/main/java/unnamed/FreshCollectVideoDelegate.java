/*
 * Picks collected posts that refer to a video resource and binds them into the collect video
 * layout: the author row, the resource title and the cover. isForViewType and convert cast to
 * FreshCollectVo and forward to matchVideoFresh and bindVideoFresh, which share no state.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class FreshCollectVideoDelegate implements ItemViewDelegate {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_video_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return matchVideoFresh((FreshCollectVo) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindVideoFresh(holder, (FreshCollectVo) o, position);
    }

    /**
     * Returns false at once for a DISABLE status. It then requires a non-null fresh with
     * freshStructType REFER and a reference whose resourceType is VIDEO. All comparisons are
     * case-sensitive.
     */
    public boolean matchVideoFresh(FreshCollectVo item, int position) {
        if (item != null && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                if ("REFER".equals(fresh.freshStructType)) {
                    FreshResource reference = fresh.reference;
                    if (reference != null && "VIDEO".equals(reference.resourceType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindVideoFresh(ViewHolder holder, FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                UserComplete user = fresh.user;
                // Author views are set only when the fresh has a user; otherwise they are left as
                // they are.
                if (user != null) {
                    holder.loadRoundImage(user.img, R.id.collect_avatar, user.userRole, user.gender);
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                FreshResource reference = fresh.reference;
                // A null reference leaves the title and cover unchanged; otherwise the reference
                // title goes into collect_video_content.
                if (reference != null) {
                    holder.setText(R.id.collect_video_content,reference.title);
                    // An empty imgUrl skips loading and clears collect_video_cover.
                    if (!TextUtils.isEmpty(reference.imgUrl)) {
                        // The cover url is passed through toSmallUrl before it is loaded with the
                        // normal options.
                        holder.loadImage(PosterImageLoader.toSmallUrl(reference.imgUrl), R.id.collect_video_cover, ImageOptions.NORMAL_OPTIONS);
                    } else {
                        ((ImageView) holder.getView(R.id.collect_video_cover)).setImageDrawable(null);
                    }
                }
            }
        }
    }
}
