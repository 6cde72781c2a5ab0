/*
 * Decides whether a collected post is a custom link card and, if it is, fills the collect link
 * layout with the author row, optional text, and the link's title and thumbnail. The adapter calls
 * isForViewType, which casts the item and runs matchLinkFresh, and convert, which casts again and
 * runs bindLinkFresh. Both casts require every list item to be a FreshCollectVo. No state is kept
 * between the two calls.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class FreshCollectLinkDelegate implements ItemViewDelegate {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_link_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return matchLinkFresh((FreshCollectVo) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindLinkFresh(holder, (FreshCollectVo) o, position);
    }

    /**
     * True only when the fresh is non-null, its freshStructType is CUSTOM, and the delete status
     * is anything but DISABLE, null included. For example, CUSTOM with status ENABLE matches,
     * while CUSTOM with DISABLE falls through to false.
     */
    public boolean matchLinkFresh(FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                if ("CUSTOM".equals(fresh.freshStructType)
                        && !"DISABLE".equals(item.getFreshDeleteStatus())) {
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

    public void bindLinkFresh(ViewHolder holder, FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                UserComplete user = fresh.user;
                // Avatar, name and collect time are written only when a user exists; with no user
                // these views are left unchanged.
                if (user != null) {
                    holder.loadRoundImage(user.img, R.id.collect_avatar, user.userRole, user.gender);
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                // Null or empty content hides the text view. Otherwise setAtText fills it from the
                // whole fresh and it is shown, so the visibility is set again on each bind.
                if (TextUtils.isEmpty(fresh.content)) {
                    holder.setVisible(R.id.collect_link_text_content, false);
                } else {
                    holder.setAtText(R.id.collect_link_text_content, fresh);
                    holder.setVisible(R.id.collect_link_text_content, true);
                }
                FreshCustomRes customRes = fresh.customRes;
                // Title and thumbnail come from customRes. A non-empty img is passed through
                // toSmallUrl before loading, and an empty one falls back to the default_link
                // drawable. A null customRes leaves both views untouched.
                if (customRes != null) {

                    holder.setText(R.id.collect_link_title, customRes.title);
                    if (!TextUtils.isEmpty(customRes.img)) {
                        holder.loadImage(PosterImageLoader.toSmallUrl(customRes.img), R.id.collect_link_img, ImageOptions.NORMAL_OPTIONS);
                    } else {
                        holder.setImageResource(R.id.collect_link_img, R.drawable.default_link);
                    }
                }
            }
        }
    }
}
