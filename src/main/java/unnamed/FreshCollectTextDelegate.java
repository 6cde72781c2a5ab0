/*
 * Picks collected graphic posts that carry no images and binds them into the collect text layout:
 * the author row plus the post body. isForViewType and convert cast to FreshCollectVo and forward
 * to matchTextFresh and bindTextFresh, which keep no shared state.
 */
package unnamed;

import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class FreshCollectTextDelegate implements ItemViewDelegate {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_text_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return matchTextFresh((FreshCollectVo) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindTextFresh(holder, (FreshCollectVo) o, position);
    }

    /**
     * Matches only when the status is not DISABLE, freshStructType is GRAPHIC and imgUrls is null
     * or empty. For example, GRAPHIC with an empty imgUrls matches, while GRAPHIC with imgUrls
     * a.jpg returns false.
     */
    public boolean matchTextFresh(FreshCollectVo item, int position) {
        if (item != null && !"DISABLE".equals(item.getFreshDeleteStatus())) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                String imgUrls = fresh.imgUrls;
                boolean isText = "GRAPHIC".equals(fresh.freshStructType) && TextUtils.isEmpty(imgUrls);
                if (isText) {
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

    public void bindTextFresh(ViewHolder holder, FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem fresh = item.getFresh();
            if (fresh != null) {
                UserComplete user = fresh.user;
                // Avatar, name and collect time are written only for a non-null user.
                if (user != null) {
                    holder.loadRoundImage(user.img, R.id.collect_avatar, user.userRole, user.gender);
                    holder.setText(R.id.collect_name, user.getDisplayName());
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
                // An empty content clears collect_text_content.
                if (!TextUtils.isEmpty(fresh.content)) {
                    // setAtText receives the whole fresh, not just its content string.
                    holder.setAtText(R.id.collect_text_content, fresh);
                } else {
                    holder.setText(R.id.collect_text_content, "");
                }

            }
        }
    }
}
