/*
 * Sends like and unlike requests for a Comment and redraws its row when the answer arrives.
 * toggleLike sets the comment's isLiking flag and hands the holder and bean to likePresenter.
 * showLikeState receives them back, clears the flag, flips isLiked, adds to likeNum and updates
 * the row's views. The isLiking flag is the shared state that blocks repeat taps between these two
 * calls. String alerts go to Toast or ToastUtils on context, while the int-id overloads do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Toast;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

public abstract class BaseLikeView implements LikeContract.View {
    /**
     * Receives doLike calls and is expected to answer through showLikeState with the same holder
     * and bean.
     */
    protected LikePresenter likePresenter;
    protected Activity context;
    /**
     * Selects the reply set of view ids instead of the comment set when redrawing a liked row.
     */
    protected boolean replyMode;

    /**
     * Empty, so a message given only as a resource id shows nothing.
     */
    @Override
    public void toast(int id) {

    }

    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void alertSuccess(int id) {

    }

    @Override
    public void alertSuccess(String msg) {
        ToastUtils.showSuccessOnActivity(context, msg);
    }

    @Override
    public void alertWarn(int id) {

    }

    @Override
    public void alertWarn(String msg) {
        ToastUtils.showErrorOnActivity(context, msg);
    }

    /**
     * A null bean is ignored.
     */
    protected void toggleLike(ViewHolder holder, Comment bean) {
        if (bean != null) {
            // A pending request blocks a second one, so rapid taps only show the frequent-action
            // toast.
            if (bean.isLiking()) {
                Toast.makeText(context, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
            } else {
                bean.setLiking(true);
                // An already liked comment sends "UNDO" and any other sends "DO".
                String toggle = bean.isLiked ? "UNDO" : "DO";
                likePresenter.doLike(toggle, holder, bean, bean.id);
            }
        }
    }

    @Override
    public void showLikeState(boolean toggle, PublishResult data, ViewHolder holder, Object obj) {
        Comment bean = null;
        // If obj is not a Comment, bean stays null and nothing below runs.
        if (obj instanceof Comment) {
            bean = (Comment) obj;
        }
        if (null != bean) {
            // The flag is cleared whatever toggle is, so the comment can be tapped again after any
            // answer.
            bean.setLiking(false);
            if (toggle) {
                // Inside this branch toggle is true, so isLiked always flips; for example, false
                // becomes true after a DO.
                bean.isLiked = toggle ? !bean.isLiked : bean.isLiked;
                // The score alert appears only when a result came back with a nonzero score.
                if (data != null && data.getScore() != 0) {
                    alertSuccess(UIUtils.getString(R.string.do_like_gold, data.getScore()));
                }
                bean.likeNum++;
                // Views and the badge dialog change only when the comment ends up liked.
                if (bean.isLiked) {
                    if (replyMode) {
                        holder.setImageResource(R.id.consult_detail_reply_praise_img, R.drawable.consult_red_praised);
                        holder.setText(R.id.consult_detail_reply_praise_num, bean.likeNum + "");
                        holder.setTextColor(R.id.consult_detail_reply_praise_num, Color.RED);
                        holder.animation(R.id.consult_detail_reply_praise_img, R.animator.praise);
                        holder.animation(R.id.consult_detail_reply_praise_plusone, R.animator.plus_one);

                    } else {
                        holder.setImageResource(R.id.consult_detail_comment_praise_img, R.drawable.consult_red_praised);
                        holder.setText(R.id.consult_detail_comment_praise_num, bean.likeNum + "");
                        holder.setTextColor(R.id.consult_detail_comment_praise_num, Color.RED);
                        holder.animation(R.id.consult_detail_comment_praise_img, R.animator.praise);
                        holder.animation(R.id.consult_detail_comment_praise_plusone, R.animator.plus_one);
                    }
                    JumpUtils.showNewbieBadgeDialog(context);
                }

            }
        }
    }
}
