/*
 * Binds a reply row in a comment list. The row shows the commenter's avatar and name (or "我" for
 * the current user), the publish time, the reply text, and an optional attached image. Avatar and
 * name taps open the commenter's page. A tap on the comment text goes to the reply listener. A
 * long press on either the row or the text opens a copy popup. A tap on the image opens it in the
 * photo viewer. Every handler captures the bound comment as a final local, so it acts on the item
 * from this bind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnevia.shsxy.R;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.user.widget.CommentView;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复项布局
 * 图标/名称
 * 回复内容
 * 图片展示
 *
 */
public class ReplyItemDelegate implements ItemViewDelegate<Comment> {

    /**
     * Used for navigation, the copy popup and the photo viewer started from this row's handlers.
     */
    private Context context;
    /**
     * Called without a null check when the comment text is tapped.
     */
    private OnReplyCommentListener replyListener;

    public ReplyItemDelegate(Context context, OnReplyCommentListener replyListener) {
        this.context = context;
        this.replyListener = replyListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_reply_item;
    }

    @Override
    public boolean isForViewType(Comment item, int position) {
        // Requires both commenter and commentee. convert repeats these checks and returns early
        // without binding if either is missing.
        return null != item && null != item.commenter && null != item.commentee;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final Comment replayCommentDto, final int position) {
        if (null == replayCommentDto) return;
        final UserSimple commenter = replayCommentDto.commenter;
        final UserSimple commentee = replayCommentDto.commentee;
        if (null == commenter || null == commentee) return;

        // The small avatar URL is loaded with the commenter's role and gender passed along.
        holder.loadRoundImage(PosterImageLoader.toSmallUrl(commenter.img), R.id.fresh_reply_user_icon, commenter.userRole, commenter.gender);
        holder.setOnClickListener(R.id.fresh_reply_user_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.startUserPage(context, commenter.id, commenter.userRole);
            }
        });

        //是不是我
        holder.setText(R.id.fresh_detail_reply_name,
                       TextUtils.equals(SystemManager.getInstance().getUserId(), commenter.id) ? "我" : commenter.getDisplayName());

        holder.setOnClickListener(R.id.fresh_detail_reply_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.startUserPage(context, commenter.id, commenter.userRole);
            }
        });
        holder.setText(R.id.fresh_detail_reply_time, replayCommentDto.publishTime);
        holder.setReplyText(R.id.fresh_detail_reply_content, replayCommentDto);
        // The content view is read back as a CommentView. It may be null, which the listener setup
        // below guards against.
        final CommentView commentView = holder.getView(R.id.fresh_detail_reply_content);

        final LinearLayout itemLayout = holder.getView(R.id.replay_item_ll);


        // Returns true whether or not the popup is shown, so a long press on a row with empty
        // content is still consumed.
        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(replayCommentDto.getContent())) {
                    PopupHelper.showCopyPopWindow(context, itemLayout, 2, commentView, replayCommentDto.getContent());
                }
                return true;
            }
        });

        if (null != commentView) {
            commentView.setOnItemClickListener(new CommentView.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    // Passes the whole comment, not just its text, to the reply listener.
                    replyListener.onReply(replayCommentDto);
                }
            });
            // Repeats the row's long-press behaviour for presses that land on the comment text
            // view itself.
            commentView.setOnItemLongClickListener(new CommentView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick() {
                    if (!TextUtils.isEmpty(replayCommentDto.getContent())) {
                        PopupHelper.showCopyPopWindow(context, itemLayout, 2, commentView, replayCommentDto.getContent());
                    }
                }
            });
        }
        ImageView replyFileImg = (ImageView) holder.getView(R.id.reply_img);
        // The image view is shown only for a non-empty imgUrl and is loaded with resource id 0;
        // otherwise it is set to GONE.
        if (!TextUtils.isEmpty(replayCommentDto.imgUrl)) {
            replyFileImg.setVisibility(View.VISIBLE);
            PosterImageLoader.loadImageWithResId(replayCommentDto.imgUrl, replyFileImg, 0);
        } else {
            replyFileImg.setVisibility(View.GONE);
        }

        // Attached on every bind even when there is no image. A GONE view receives no taps, so it
        // only fires when an image is visible. It opens the viewer on a one-item list at index 0.
        holder.setOnClickListener(R.id.reply_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imgList = new ArrayList<>();
                imgList.add(replayCommentDto.imgUrl);
                PhotoActivity.openPhotoAblum(context, imgList, null, 0);
            }
        });
    }
}
