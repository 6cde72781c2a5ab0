/*
 * Binds reply items of opType 1 or 5 with no imgUrls into the text reply layout. The layout shows
 * the replier's avatar and name, a new-item flag, the reply content or a deleted notice, the time,
 * the item's content text and a deleted mark. isForViewType and convert cast to ReplyBean and
 * forward to matchTextReply and bindTextReply. The bind steps mirror those of the image reply
 * delegate, except that content is shown as text where that delegate shows an image.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public class ReplyCommentTextDelegate implements ItemViewDelegate{

    /**
     * Kept for TextEmojiParser when the reply text is rendered.
     */
    private Context context;

    public ReplyCommentTextDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_dynamic_reply_comment_text_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return matchTextReply((ReplyBean) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindTextReply(holder, (ReplyBean) o, position);
    }

    /**
     * Matches when imgUrls is null or empty and opType is 1 or 5. This is the image reply rule
     * with the imgUrls test inverted, so for a non-null item with opType 1 or 5, exactly one of
     * the two delegates matches.
     */
    public boolean matchTextReply(ReplyBean item, int position) {
        return TextUtils.isEmpty(item.imgUrls) && ("1".equals(item.opType) || "5".equals(item.opType));
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindTextReply(ViewHolder holder, ReplyBean item, int position) {
        if (item != null) {
            UserComplete opUser = item.opUser;
            if (opUser != null) {
                holder.loadRoundImage(opUser.img, R.id.reply_comment_text_avatar, opUser.userRole, opUser.gender);
                holder.setText(R.id.reply_comment_text_name, opUser.getDisplayName());
            }
            if (item.isNew) {
                holder.setInVisible(R.id.reply_comment_text_flag, false);
            } else {
                holder.setInVisible(R.id.reply_comment_text_flag, true);

            }

            // ENABLE shows the reply block and hides the deleted notice, DISABLE does the reverse,
            // and other values leave both views as they were.
            if ("ENABLE".equals(item.isDelete)) {
                holder.setVisible(R.id.linear_reply_comment_text, true);
                holder.setVisible(R.id.reply_comment_text_del_info, false);

                if (!TextUtils.isEmpty(item.opImgUrls)) {
                    holder.loadImage(PosterImageLoader.toSmallUrl(item.opImgUrls), R.id.reply_comment_text_icon, ImageOptions.NORMAL_OPTIONS);
                    holder.setVisible(R.id.reply_comment_text_icon, true);
                } else {
                    holder.setVisible(R.id.reply_comment_text_icon, false);
                }


                TextView view = holder.getView(R.id.reply_comment_text_content);
                // Writing the raw content first lets the emoji parser read it back from the view
                // before the parsed text replaces it.
                if (!TextUtils.isEmpty(item.opContent)) {
                    if (view !=null) {
                        view.setText(""+ item.opContent);
                        view.setText(TextEmojiParser.parseEmojiTextScaled(context,view,view.getText().toString()));
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            } else if ("DISABLE".equals(item.isDelete)) {
                holder.setVisible(R.id.linear_reply_comment_text, false);
                holder.setVisible(R.id.reply_comment_text_del_info, true);
            }
            holder.setText(R.id.reply_comment_text_time, "" + item.opTime);
            // The time and item.content are bound on every call, outside the isDelete branches, so
            // they show even for a DISABLE reply.
            holder.setText(R.id.reply_comment_src_text, item.content);

            // The deleted mark is hidden only when mainMsgDelType and msgDelType are both ENABLE.
            if ("ENABLE".equals(item.mainMsgDelType)
                    && "ENABLE".equals(item.msgDelType)) {
                holder.setVisible(R.id.reply_comment_text_del, false);
            } else {
                holder.setVisible(R.id.reply_comment_text_del, true);

            }
        }
    }
}
