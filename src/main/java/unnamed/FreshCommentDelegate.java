/*
 * Renders one comment row in a multi-type list. isForViewType claims comments that have a
 * commenter but no commentee, and convert binds the avatar, name, time, emoji-parsed content and
 * an optional image. Taps on the avatar or name open the commenter's user page, and a tap on the
 * content hands the comment to the reply listener. Long presses offer a copy popup, and tapping
 * the image opens a photo viewer. The context and listener passed to the constructor are shared by
 * every click handler that convert creates.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.shsxy.R;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FreshCommentDelegate implements ItemViewDelegate<Comment> {

    private Context context;
    private OnReplyCommentListener replyListener;

    public FreshCommentDelegate(Context context, OnReplyCommentListener replyListener) {
        this.context = context;
        this.replyListener = replyListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_comment_item;
    }

    @Override
    public boolean isForViewType(Comment item, int position) {
        // Only rows whose commentee is null are claimed here; a comment with a commentee set, or
        // with no commenter, returns false so the adapter looks to another delegate.
        if (item != null && item.commenter != null && item.commentee == null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final Comment comment, int position) {
        // Every binding below dereferences commenter, so a row without one is left unbound.
        if (null == comment || null == comment.commenter) {
            return;
        }
        final UserSimple commenter = comment.commenter;

        holder.loadRoundImage(commenter.img, R.id.fresh_comment_user_icon,
                commenter.userRole, commenter.gender);
        holder.setOnClickListener(R.id.fresh_comment_user_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.startUserPage(context, commenter.id, commenter.userRole);
            }
        });
        // Shows 我 instead of the display name when the commenter id matches the signed-in user id
        // from SystemManager; TextUtils.equals also counts two nulls as equal.
        holder.setText(R.id.fresh_detail_comment_name, TextUtils.equals(SystemManager.getInstance().getUserId(),
                commenter.id)
                ? "我"
                : commenter.getDisplayName());
        holder.setOnClickListener(R.id.fresh_detail_comment_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.startUserPage(context, commenter.id, commenter.userRole);
            }
        });
        holder.setText(R.id.fresh_detail_comment_time, comment.publishTime);
        TextView mTextView = (TextView) holder.getView(R.id.fresh_detail_comment_content);
        final LinearLayout commentLayout = (LinearLayout) holder.getView(R.id.comment_item_ll);
        // A long press on the row and a long press on the content text show the same copy popup,
        // anchored to commentLayout, and only for non-empty content; returning true consumes the
        // press so no click follows.
        commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!TextUtils.isEmpty(comment.getContent())){
                    PopupHelper.showCopyPopWindow(context,commentLayout,0,null,comment.getContent());
                }
                return true;
            }
        });
        if (null != mTextView) {
            // Appending "" turns a null content into the text "null" instead of passing null; that
            // text is then read back and replaced by its emoji-parsed, scaled form.
            mTextView.setText(comment.content + "");
            mTextView.setText(TextEmojiParser.parseEmojiTextScaled(context, mTextView, mTextView.getText().toString()));
            mTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(!TextUtils.isEmpty(comment.getContent())){
                        PopupHelper.showCopyPopWindow(context,commentLayout,0,null,comment.getContent());
                    }
                    return true;
                }
            });
        }
        // A plain tap on the content forwards the comment to the reply listener, if one was given.
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReply(comment);
                }
            }
        });
        final ImageView imageView = (ImageView) holder.getView(R.id.fresh_detail_comment_img);
        // The image is shown only for a non-empty imgUrl; the click handler below opens the viewer
        // on a one-element list at index 0.
        if (!TextUtils.isEmpty(comment.imgUrl)) {
            imageView.setVisibility(View.VISIBLE);
            PosterImageLoader.loadImageWithResId(comment.imgUrl, imageView, 0);
        } else {
            imageView.setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.fresh_detail_comment_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> urls = new ArrayList<String>();
                urls.add(comment.imgUrl);
                PhotoActivity.openPhotoAblum(context, urls, null, 0);
            }
        });
    }
}
