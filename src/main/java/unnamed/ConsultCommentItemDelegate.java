/*
 * Binds one top-level comment, meaning one with a commenter and no commentee, into a list row. It
 * does this as an ItemViewDelegate, while ConsultReplyItemDelegate takes the rows whose commentee
 * is set. It fills in the avatar, name, medal, user tags, time and role line, the emoji-rendered
 * text and the like state. Each tap on the avatar, name, text or like area first checks login,
 * then opens a user page, hands the comment to the listener or likes it. Liking goes through
 * toggleLike from BaseLikeView, backed by the LikePresenter built in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.ui.neophyte.NeophyteActivity;
import com.belnevia.solrifen.user.listener.OnConsultCommentListener;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Registered alongside ConsultReplyItemDelegate, so the pair of isForViewType checks decides which
 * layout each comment row uses.
 */
public class ConsultCommentItemDelegate extends BaseLikeView implements ItemViewDelegate<Comment> {


    /**
     * Receives delete or reply requests when the comment text is tapped; it may be null, in which
     * case text taps do nothing after login.
     */
    private OnConsultCommentListener listener;

    /**
     * The LikePresenter is created with this delegate as its view, so toggleLike inside the like
     * click handler has a presenter to work with.
     */
    public ConsultCommentItemDelegate(Activity context, OnConsultCommentListener listener) {
        this.context = context;
        this.listener = listener;

        likePresenter = new LikePresenter(this);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_consult_comment_item;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    /**
     * Matches only comments with a commenter and no commentee; a null item or one without a
     * commenter matches neither this delegate nor the reply delegate.
     */
    @Override
    public boolean isForViewType(Comment item, int position) {
        if (item == null) {
            return false;
        }
        UserSimple commenter = item.commenter;
        UserSimple commentee = item.commentee;
        return commenter != null && commentee == null;
    }

    @Override
    public void convert(ViewHolder holder, final Comment comment, final int polstion) {
        if(comment == null)
            return;

        final UserSimple commenter = comment.commenter;

        // All per-user views and the text handlers are bound only when a commenter exists; the
        // like-area handler below is bound either way.
        if (commenter != null) {
            holder.loadRoundImage(commenter.img, R.id.consult_comment_user_icon, commenter.userRole, commenter.gender);
            holder.setOnClickListener(R.id.consult_comment_user_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap opens the login page instead of the profile; the same login
                    // gate guards the name, text and like taps.
                    if (!SystemManager.getInstance().isLogin()) {
                        PageHelper.openLoginPage(true);
                    } else {
                        PageNavigator.startUserPage(context, commenter.id, commenter.userRole);
                    }
                }
            });

            // The small avatar mark is shown only for the exact role string MEDIA and hidden for
            // every other role, including null.
            if("MEDIA".equals(commenter.userRole)){
                holder.setVisible(R.id.consult_comment_user_icon_mark,true);
            }else {
                holder.setVisible(R.id.consult_comment_user_icon_mark,false);
            }

            holder.setText(R.id.consult_detail_comment_name, commenter.getDisplayName());

            holder.setConsultMedal(R.id.consult_common_medal_on,commenter.isGetNewbieTaskBadge);
            holder.setOnClickListener(R.id.consult_common_medal_on, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, NeophyteActivity.class));
                }
            });

            // The red person icon is hidden first and then handed to showRedPersonIcon with the
            // tags, so a recycled row never keeps a previous user's icon.
            ImageView imgV = (ImageView) holder.getView(R.id.consult_red_icon_mark);
            imgV.setVisibility(View.GONE);
            List<UserTag> tags = commenter.getTags();
            UserTagRenderer.showRedPersonIcon(context, imgV, tags);
            holder.setUserTags(R.id.user_tags_container, tags);
            holder.setOnClickListener(R.id.consult_detail_comment_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManager.getInstance().isLogin()) {
                        PageHelper.openLoginPage(true);
                    } else {
                        PageNavigator.startUserPage(context, commenter.id, commenter.userRole);
                    }
                }
            });

            // Three spaces separate the publish time from the role text.
            String info = comment.publishTime+"   " + commenter.getDisplayRoleInfo();
            holder.setText(R.id.consult_detail_comment_info, info);

            TextView contentView = (TextView) holder.getView(R.id.consult_detail_comment_content);
            if (contentView != null) {
                // Emoji codes in the text are turned into scaled image spans sized for this
                // TextView.
                final CharSequence span = TextEmojiParser.parseEmojiTextScaled(context, contentView, comment.content + "");
                contentView.setText(span);
            }
            // For a logged-in user, tapping their own comment asks the listener to delete it, and
            // tapping anyone else's asks for a reply; nothing happens if the user info, its id or
            // the author is null.
            holder.setOnClickListener(R.id.consult_detail_comment_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManager.getInstance().isLogin()) {
                        PageHelper.openLoginPage(true);
                    } else {
                        if (listener != null) {
                            LoginUserInfo user = SystemManager.getInstance().getLoginUserInfo();
                            UserSimple author = comment.commenter;
                            if (user != null && user.id != null && author != null) {
                                if (user.id.equals(author.id))
                                    listener.onDel(comment);
                                else
                                    listener.onReply(comment);
                            }
                        }
                    }
                }
            });
            // Red icon and red count mean liked; grey icon and grey count mean not liked.
            if (comment.isLiked == true)
                holder.setImageResource(R.id.consult_detail_comment_praise_img, R.drawable.consult_red_praised);
            else
                holder.setImageResource(R.id.consult_detail_comment_praise_img, R.drawable.consult_grey_praise);

            // A count of zero or less shows a single space instead of a number.
            if (comment.likeNum > 0)
                holder.setText(R.id.consult_detail_comment_praise_num, comment.likeNum + "");
            else
                holder.setText(R.id.consult_detail_comment_praise_num, " ");

            if (comment.isLiked == true)
                holder.setTextColor(R.id.consult_detail_comment_praise_num, Color.RED);
            else
                holder.setTextColor(R.id.consult_detail_comment_praise_num, Color.argb(255, 0x99, 0x99, 0x99));


            {
                // Caps the name width so it shares the row with the fixed-width items: screen
                // width minus 144 dp, minus 21 dp more when the newbie medal shows.
                int maxWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(56 + 40 + 48);
                if (commenter.isGetNewbieTaskBadge) {
                    maxWidth -= UIUtils.dip2px(21);
                }
                // 用户标签
                if (ListUtils.isNotEmpty(tags)) {
                    // Tag space is 5 dp plus 21 dp per tag plus 39 dp; with the red icon visible
                    // one tag fewer is counted, e.g. 2 tags give 65 dp with the icon and 86 dp
                    // without.
                    if (imgV.getVisibility() == View.VISIBLE) {
                        maxWidth -= UIUtils.dip2px(5 + (tags.size() - 1) * 21 + 39);
                    } else {
                        maxWidth -= UIUtils.dip2px(5 + tags.size() * 21 + 39);
                    }
                }
                TextView tv = (TextView) holder.getView(R.id.consult_detail_comment_name);
                tv.setMaxWidth(maxWidth);
            }
        }

        // Bound outside the commenter check, so this handler is replaced on every bind, even for a
        // row without a commenter.
        holder.setOnClickListener(R.id.relative_consult_comment_praise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage(true);
                } else {
                    // Only an unliked comment reacts: the thumb-up event is tracked and toggleLike
                    // is called, while taps on an already liked comment do nothing.
                    if (!comment.isLiked) {
                        ShenCeHelper.track(ShenCeEvent.CLICK_THUMB_UP.getActionName());
                        toggleLike(holder, comment);
                    }
                }
            }
        });
    }
}
