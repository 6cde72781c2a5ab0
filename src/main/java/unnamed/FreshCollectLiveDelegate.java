/*
 * Picks collected posts that refer to a live resource and binds them into the collect live layout:
 * the author row, the resource title, its cover and a state label. isForViewType and convert each
 * cast the item to FreshCollectVo and hand off to matchLiveFresh and bindLiveFresh. These two
 * methods share no state.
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

public class FreshCollectLiveDelegate implements ItemViewDelegate{


    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_live_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return matchLiveFresh((FreshCollectVo) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindLiveFresh(holder, (FreshCollectVo) o, position);
    }

    /**
     * Deleted items are rejected first: a DISABLE status returns false before the fresh is read.
     * Otherwise the fresh must be REFER and its reference's resourceType must be LIVE. A REFER
     * fresh whose reference is VIDEO, NEWS or null returns false here.
     */
    public boolean matchLiveFresh(FreshCollectVo item, int position) {
        if (item != null && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                if ("REFER".equals(fresh.freshStructType)) {
                    FreshResource reference = fresh.reference;
                    if (reference != null && "LIVE".equals(reference.resourceType)) {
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

    public void bindLiveFresh(ViewHolder holder, FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                UserComplete user = fresh.user;
                // Author avatar, name and collect time change only when the fresh has a user.
                if (user != null) {
                    holder.loadRoundImage(user.img, R.id.collect_avatar, user.userRole, user.gender);
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                FreshResource reference = fresh.reference;
                // With no reference, the title, cover and state label are all left untouched.
                if (reference != null) {
                    holder.setText(R.id.collect_live_content,reference.title);
                    // A non-empty imgUrl is loaded through toSmallUrl. Otherwise the cover
                    // drawable is set to null, so no image from an earlier bind stays on the view.
                    if (!TextUtils.isEmpty(reference.imgUrl)) {
                        holder.loadImage(PosterImageLoader.toSmallUrl(reference.imgUrl), R.id.collect_live_cover, ImageOptions.NORMAL_OPTIONS);
                    } else {
                        ((ImageView) holder.getView(R.id.collect_live_cover)).setImageDrawable(null);
                    }
                    // Maps liveState to a label: LIVE, LIVEIN and LIVEEND each get their own text.
                    // Any other value clears collect_live_info.
                    if ("LIVE".equals(reference.liveState)) {
                        holder.setText(R.id.collect_live_info, "即将直播");
                    }else if ("LIVEIN".equals(reference.liveState)) {
                        holder.setText(R.id.collect_live_info, "正在直播");
                    }else if ("LIVEEND".equals(reference.liveState)) {
                        holder.setText(R.id.collect_live_info, "直播回放");
                    }else {
                        // The comparisons are case-sensitive, so a value such as live in lower
                        // case lands here and gets the empty label.
                        holder.setText(R.id.collect_live_info, "");
                    }
                }
            }
        }
    }
}
