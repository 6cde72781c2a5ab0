/*
 * Renders notification entries for a ReplyBean that has images and an opType of "2" or "3".
 * ReplyTextPraiseDelegate takes the same opTypes only when imgUrls is empty, so the two never both
 * match one bean. The raw ItemViewDelegate interface passes Object, so isForViewType and convert
 * cast to ReplyBean and would throw ClassCastException for any other item. bindImgPraise fills the
 * avatar and name from opUser, a new-item flag, the time, a thumbnail of the first image, a media
 * mark and a deleted indicator.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class ReplyImgPraiseDelegate implements ItemViewDelegate {
    private Context context;

    public ReplyImgPraiseDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_dynamic_reply_praise_img_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isMatchImgPraise((ReplyBean) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object object, int position) {
        bindImgPraise(holder, (ReplyBean) object, position);
    }

    /**
     * 点赞图片消息匹配类型
     */
    public boolean isMatchImgPraise(ReplyBean data, int position) {
        boolean flag = false;
        if (!TextUtils.isEmpty(data.imgUrls)) {
            if ("2".equals(data.opType) ||
                    "3".equals(data.opType)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 点赞图片消息View绑定
     *
     * @param position  index
     */
    public void bindImgPraise(ViewHolder holder, ReplyBean replyBean,
                              int position) {
        if (replyBean != null) {
            UserComplete user = replyBean.opUser;
            // A null opUser skips the avatar and name, leaving those views as they were.
            if (user != null) {
                holder.loadRoundImage(user.img, R.id.reply_praise_img_avatar,
                        user.userRole, user.gender);
                holder.setText(R.id.reply_praise_img_name,
                        user.getDisplayName());
            }
            if (replyBean.isNew) {
                holder.setInVisible(R.id.reply_praise_img_flag, false);
            } else {
                holder.setInVisible(R.id.reply_praise_img_flag, true);
            }
            // Appending "" shows a null opTime as the text "null" instead of passing null.
            holder.setText(R.id.reply_praise_img_time, replyBean.opTime + "");
            String imgUrls = replyBean.imgUrls;
            if (!TextUtils.isEmpty(imgUrls)) {
                if (imgUrls.contains(",")) {
                    // Only the first URL is shown: "u1,u2" loads the small version of u1.
                    String[] imageUrls = imgUrls.split(",");
                    if (imageUrls != null && imageUrls.length > 0) {
                        holder.loadImage(PosterImageLoader.toSmallUrl(imageUrls[0]),
                                R.id.reply_priase_img_src_img, ImageOptions.NORMAL_OPTIONS);
                    }
                } else {
                    holder.loadImage(PosterImageLoader.toSmallUrl(imgUrls), R.id.reply_priase_img_src_img, ImageOptions.NORMAL_OPTIONS);
                }
                //动态类型新增视频类型
                if ("VIDEO".equals(replyBean.msgType)) {
                    holder.setVisible(R.id.reply_praise_img_mark_type, true);
                } else {
                    holder.setVisible(R.id.reply_praise_img_mark_type, false);
                }
                //段子类型
                if (replyBean.isSmallVideo() || "VIDEO".equals(replyBean.msgType)) {
                    holder.setVisible(R.id.reply_praise_img_mark_type, true);
                } else {
                    holder.setVisible(R.id.reply_praise_img_mark_type, false);
                }
                //主消息已删除
                if ("ENABLE".equals(replyBean.mainMsgDelType) && "ENABLE".equals(replyBean.msgDelType)) {
                    holder.setVisible(R.id.reply_praise_img_del, false);
                } else {
                    holder.setVisible(R.id.reply_praise_img_del, true);
                }
            }
        }

    }
}
