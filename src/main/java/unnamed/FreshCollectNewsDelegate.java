/*
 * Picks collected posts that refer to a news resource and binds them into the same collect link
 * layout that custom links use, so the view ids are those of the link delegate. isForViewType and
 * convert cast to FreshCollectVo and forward to matchNewsFresh and bindNewsFresh. Nothing is
 * stored between them.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class FreshCollectNewsDelegate implements ItemViewDelegate {


    @Override
    public int getItemViewLayoutId() {
        // Shares layout_collect_link_item with the link delegate. Only the source of the title and
        // image differs: here it is the reference, not customRes.
        return R.layout.layout_collect_link_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return matchNewsFresh((FreshCollectVo) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindNewsFresh(holder, (FreshCollectVo) o, position);
    }

    /**
     * Rejects a DISABLE status before anything else. It then requires a REFER fresh whose
     * reference has resourceType NEWS. A null fresh, a null reference or any other type yields
     * false.
     */
    public boolean matchNewsFresh(FreshCollectVo item, int position) {
        if (item != null && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                if ("REFER".equals(fresh.freshStructType)) {
                    FreshResource reference = fresh.reference;
                    if (reference != null && "NEWS".equals(reference.resourceType)) {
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

    public void bindNewsFresh(ViewHolder holder, FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                UserComplete user = fresh.user;
                // Author views are written only for a non-null user; without one they keep their
                // current contents.
                if (user != null) {
                    holder.loadRoundImage(user.img, R.id.collect_avatar, user.userRole, user.gender);
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                // Null or empty content hides the text view. Otherwise setAtText fills it from the
                // whole fresh and makes it visible, so both outcomes reset the visibility on every
                // bind.
                if (TextUtils.isEmpty(fresh.content)) {
                    holder.setVisible(R.id.collect_link_text_content, false);
                } else {
                    holder.setAtText(R.id.collect_link_text_content, fresh);
                    holder.setVisible(R.id.collect_link_text_content, true);
                }

                // The title and image come from the reference that matching checked. An empty
                // imgUrl falls back to default_link.
                FreshResource reference = fresh.reference;
                if (reference != null) {

                    holder.setText(R.id.collect_link_title,reference.title);
                    // A non-empty url is passed through toSmallUrl and loaded with the normal
                    // image options.
                    if (!TextUtils.isEmpty(reference.imgUrl)) {
                        holder.loadImage(PosterImageLoader.toSmallUrl(reference.imgUrl), R.id.collect_link_img, ImageOptions.NORMAL_OPTIONS);
                    } else {
                        holder.setImageResource(R.id.collect_link_img, R.drawable.default_link);
                    }
                }
            }
        }
    }
}
