/*
 * Binds reply items of opType 1 or 5 whose imgUrls is non-empty into the image reply layout. The
 * layout shows the replier's avatar and name, a new-item flag, the reply content or a deleted
 * notice, the time, the first imgUrls image, a type mark and a deleted mark. isForViewType and
 * convert cast to ReplyBean and forward to matchImgReply and bindImgReply. The Context given to
 * the constructor is used only for emoji parsing of the reply text.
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

public class ReplyCommentImgDelegate implements ItemViewDelegate {

    /**
     * Passed to TextEmojiParser when the reply content is rendered.
     */
    private Context context;

    public ReplyCommentImgDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_dynamic_reply_comment_img_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return matchImgReply((ReplyBean) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        bindImgReply(holder, (ReplyBean) o, position);
    }

    /**
     * Needs a non-null item, a non-empty imgUrls and an opType equal to the string 1 or 5. An
     * opType of 2, or an empty imgUrls, returns false.
     */
    public boolean matchImgReply(ReplyBean item, int position) {
        return item != null && !TextUtils.isEmpty(item.imgUrls)
                && ("1".equals(item.opType) || "5".equals(item.opType));
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    public void bindImgReply(ViewHolder holder, ReplyBean item, int position) {
        if (item != null) {
            UserComplete opUser = item.opUser;
            if (opUser != null) {
                holder.loadRoundImage(opUser.img, R.id.reply_comment_img_avatar, opUser.userRole, opUser.gender);
                holder.setText(R.id.reply_comment_img_name, opUser.getDisplayName());
            }
            // The flag is updated on every bind from isNew, so a reused row never keeps the flag
            // state of an earlier item.
            if (item.isNew) {
                holder.setInVisible(R.id.reply_comment_img_flag, false);
            } else {
                holder.setInVisible(R.id.reply_comment_img_flag, true);

            }
            // ENABLE shows the reply block and hides the deleted notice, and DISABLE does the
            // reverse. Any other isDelete value, null included, changes neither view.
            if ("ENABLE".equals(item.isDelete)) {
                holder.setVisible(R.id.linear_reply_comment_img, true);
                holder.setVisible(R.id.reply_comment_img_del_info, false);

                if (!TextUtils.isEmpty(item.opImgUrls)) {
                    holder.loadImage(PosterImageLoader.toSmallUrl(item.opImgUrls),
                            R.id.reply_comment_img_icon, ImageOptions.NORMAL_OPTIONS);
                    holder.setVisible(R.id.reply_comment_img_icon, true);
                } else {
                    holder.setVisible(R.id.reply_comment_img_icon, false);
                }

                TextView view = holder.getView(R.id.reply_comment_img_content);
                // The raw content is set first so the emoji parser can read it back from the view;
                // the parsed text then replaces it.
                if (!TextUtils.isEmpty(item.opContent)) {
                    if (view != null) {
                        view.setText(""+item.opContent);
                        view.setText(TextEmojiParser.parseEmojiTextScaled(context, view, view.getText().toString()));
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }

            } else if ("DISABLE".equals(item.isDelete)) {
                holder.setVisible(R.id.linear_reply_comment_img, false);
                holder.setVisible(R.id.reply_comment_img_del_info, true);
            }
            // Concatenating with an empty string turns opTime into its String form for setText.
            holder.setText(R.id.reply_comment_img_time, "" + item.opTime);

            String imgUrls = item.imgUrls;
            // Only the first url is loaded, so a.jpg,b.jpg loads a.jpg. A string made only of
            // commas splits to an empty array, and the length check then skips loading.
            if (!TextUtils.isEmpty(imgUrls)) {
                if (imgUrls.contains(",")) {
                    String[] urlArray = imgUrls.split(",");
                    if (urlArray != null && urlArray.length > 0) {
                        holder.loadImage(PosterImageLoader.toSmallUrl(urlArray[0]),
                                R.id.reply_comment_img_src_img, ImageOptions.NORMAL_OPTIONS);
                    }
                }else{
                    holder.loadImage(PosterImageLoader.toSmallUrl(imgUrls),
                            R.id.reply_comment_img_src_img, ImageOptions.NORMAL_OPTIONS);
                }
                if ("VIDEO".equals(item.msgType)) {
                    holder.setVisible(R.id.reply_comment_img_mark_type, true);
                } else {
                    holder.setVisible(R.id.reply_comment_img_mark_type, false);
                }
                // This check runs after the msgType check on the same view, so its result is the
                // one that stays.
                if (item.isSmallVideo()) {
                    holder.setVisible(R.id.reply_comment_img_mark_type, true);
                } else {
                    holder.setVisible(R.id.reply_comment_img_mark_type, false);
                }

                // The deleted mark is hidden only when both mainMsgDelType and msgDelType are
                // ENABLE. A null or any other value in either one shows it.
                if ("ENABLE".equals(item.mainMsgDelType)
                        && "ENABLE".equals(item.msgDelType)) {
                    holder.setVisible(R.id.reply_comment_img_del, false);
                } else {
                    holder.setVisible(R.id.reply_comment_img_del, true);

                }
            }
        }
    }
}
