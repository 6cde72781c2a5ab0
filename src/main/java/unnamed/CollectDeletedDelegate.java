/*
 * Renders collect entries whose feed has been deleted, marked by delete status DISABLE.
 * isForViewType passes to isDeletedCollect, which looks only at that status. The other collect
 * delegates here all reject DISABLE, so such entries come to this row type. bindDeletedCollect
 * fills only the avatar, the name and the collect time.
 */
package unnamed;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * 收藏 已删除动态的收藏
 */
public class CollectDeletedDelegate implements ItemViewDelegate<FreshCollectVo> {
    @Override
    public void convert(ViewHolder holder, FreshCollectVo item, int position) {
        bindDeletedCollect(holder, item, position);
    }

    @Override
    public boolean isForViewType(FreshCollectVo item, int position) {
        return isDeletedCollect(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_collect_del_item;
    }

    /**
     * Only the delete status decides. A DISABLE entry with a null body still matches, and binding
     * then leaves every view as it is.
     */
    public boolean isDeletedCollect(FreshCollectVo item, int position) {
        if (item == null) {
            return false;
        }
        if ("DISABLE".equals(item.getFreshDeleteStatus())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindDeletedCollect(ViewHolder holder, FreshCollectVo item, int position) {
        if (item != null) {
            FreshItem body = item.getFresh();
            if (body != null) {
                UserComplete user = body.user;
                if (user != null) {
                    FreshResource bodyReference = body.reference;
                    // For a CONSULT reference, the header uses the fixed consult drawable and the
                    // circle name, as CollectConsultDelegate does. Any other resource type, or no
                    // reference at all, shows the user's round avatar and display name.
                    // loadRoundImage receives the user's role and gender along with the image.
                    if (bodyReference != null) {
                        if ("CONSULT".equals(bodyReference.resourceType)) {
                            holder.setImageResource(R.id.collect_avatar, R.drawable.collect_consult);
                            holder.setText(R.id.collect_name, body.circleName);
                        } else {
                            holder.loadRoundImage(user.img, R.id.collect_avatar, user.userRole, user.gender);
                            holder.setText(R.id.collect_name, user.getDisplayName());
                        }
                    } else {
                        holder.loadRoundImage(user.img, R.id.collect_avatar, user.userRole, user.gender);
                        holder.setText(R.id.collect_name, user.getDisplayName());
                    }
                    // The collect time is set in every branch, but only when both the body and the
                    // user exist.
                    holder.setText(R.id.collect_time, item.getCollectTime());
                }
            }
        }
    }
}
