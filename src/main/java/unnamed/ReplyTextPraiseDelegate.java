/*
 * Renders text-only notification entries: a ReplyBean with empty imgUrls and an opType of "2" or
 * "3", which ReplyImgPraiseDelegate leaves to this class. isForViewType and convert cast the raw
 * Object to ReplyBean before passing it to isMatchTextPraise and bindTextPraise. Binding sets the
 * avatar and name from opUser when present, then a new-item flag, the time, the content text and a
 * deleted indicator.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class ReplyTextPraiseDelegate implements ItemViewDelegate {
    private Context context;

    public ReplyTextPraiseDelegate(Context context) {
        this.context = context;

    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_dynamic_reply_praise_text_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isMatchTextPraise((ReplyBean) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object object, int position) {
        bindTextPraise(holder, (ReplyBean) object, position);
    }

    /**
     * 点赞文本消息匹配类型
     */
    public boolean isMatchTextPraise(ReplyBean data, int position) {
        boolean flag = false;
        // A null imgUrls counts as empty, so beans with no images at all are matched here.
        if (TextUtils.isEmpty(data.imgUrls)) {
            if ("2".equals(data.opType) ||
                    "3".equals(data.opType)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 点赞文本消息View绑定
     */

    public void bindTextPraise(ViewHolder holder, ReplyBean replyBean,
                               int position) {
        if (replyBean != null) {
            UserComplete user = replyBean.opUser;
            // A null opUser skips the avatar and name, leaving those views as they were.
            if (user != null) {
                holder.loadRoundImage(user.img, R.id.reply_praise_text_avatar,
                        user.userRole, user.gender);
                holder.setText(R.id.reply_praise_text_name,
                        user.getDisplayName());
            }
            if (replyBean.isNew) {
                holder.setInVisible(R.id.reply_praise_text_flag, false);
            } else {
                holder.setInVisible(R.id.reply_praise_text_flag, true);
            }
            // Appending "" shows a null opTime as the text "null".
            holder.setText(R.id.reply_praise_text_time, replyBean.opTime + "");
            holder.setText(R.id.reply_praise_src_text, replyBean.content);

            //主消息已删除
            if ("ENABLE".equals(replyBean.mainMsgDelType) && "ENABLE".equals(replyBean.msgDelType)) {
                holder.setVisible(R.id.reply_praise_text_del, false);
            } else {
                holder.setVisible(R.id.reply_praise_text_del, true);
            }
        }
    }
}
