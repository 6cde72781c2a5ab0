/*
 * Binds one reply, meaning a comment with both a commenter and a commentee, into a list row. It
 * does this as an ItemViewDelegate, while ConsultCommentItemDelegate takes the comments without a
 * commentee. Beyond the avatar, name, medal, tags and like state, it puts a reply prefix naming
 * the commentee in front of the reply text. It also shows the quoted original comment, or a
 * placeholder when that comment was deleted. Taps are login-gated and lead to a user page, to the
 * listener's delete or reply callback, or to toggleLike from BaseLikeView via the LikePresenter
 * built in the constructor.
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
 * Paired with ConsultCommentItemDelegate; the two isForViewType checks split comments with a
 * commenter by whether a commentee is present.
 */
public class ConsultReplyItemDelegate extends BaseLikeView implements ItemViewDelegate<Comment> {


    /**
     * Gets onDel or onReply when the reply text is tapped; a null listener makes that tap do
     * nothing.
     */
    private OnConsultCommentListener listener;

    /**
     * Builds the LikePresenter with this delegate as its view, and, unlike the top-level delegate,
     * sets the inherited replyMode flag.
     */
    public ConsultReplyItemDelegate(Activity context, OnConsultCommentListener listener) {
        this.context = context;
        this.listener = listener;
        likePresenter = new LikePresenter(this);
        replyMode = true;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_consult_reply_item;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    /**
     * Matches only items with both a commenter and a commentee; null items never match.
     */
    @Override
    public boolean isForViewType(Comment item, int position) {
        if (item == null) {
            return false;
        }
        UserSimple commenter = item.commenter;
        UserSimple commentee = item.commentee;
        return commenter != null && commentee != null;
    }

    @Override
    public void convert(ViewHolder holder, final Comment comment, final int polstion) {
        if(comment == null)
            return;
        final UserSimple commenter = comment.commenter;
        final UserSimple commentee = comment.commentee;

        // Everything except the like-area listener depends on the commenter; this delegate only
        // receives items with one.
        if (commenter != null) {

            holder.loadRoundImage(commenter.img, R.id.consult_reply_user_icon, commenter.userRole, commenter.gender);

            holder.setOnClickListener(R.id.consult_reply_user_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out taps open the login page; logged-in taps open the commenter's
                    // profile by id and role.
                    if (!SystemManager.getInstance().isLogin()) {
                        PageHelper.openLoginPage(true);
                    } else {
                        PageNavigator.startUserPage(context, commenter.id, commenter.userRole);
                    }
                }
            });
            // The avatar mark is visible only when the role equals MEDIA exactly.
            if("MEDIA".equals(commenter.userRole)){
                holder.setVisible(R.id.consult_reply_user_icon_mark,true);
            }else {
                holder.setVisible(R.id.consult_reply_user_icon_mark,false);
            }
            String commenter_displayName = commenter.getDisplayName();
            holder.setText(R.id.consult_detail_reply_name, commenter_displayName);

            // Hidden before showRedPersonIcon runs, so the icon appears only if that call makes it
            // visible for these tags.
            ImageView imgV = (ImageView) holder.getView(R.id.consult_reply_red_icon_mark);
            imgV.setVisibility(View.GONE);

            // 用户标签
            List<UserTag> tags = commenter.getTags();
            UserTagRenderer.showRedPersonIcon(context, imgV, tags);
            holder.setUserTags(R.id.user_tags_container, tags);

            holder.setConsultMedal(R.id.consult_reply_medal_on,commenter.isGetNewbieTaskBadge);
            holder.setOnClickListener(R.id.consult_reply_medal_on, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, NeophyteActivity.class));
                }
            });
            holder.setOnClickListener(R.id.consult_detail_reply_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SystemManager.getInstance().isLogin()) {
                        PageHelper.openLoginPage(true);
                    } else {
                        PageNavigator.startUserPage(context, commenter.id, commenter.userRole);
                    }
                }
            });

            // The publish time and the role info are joined with three spaces.
            String info = comment.publishTime+"   " + commenter.getDisplayRoleInfo();

            holder.setText(R.id.consult_detail_reply_info, info);

            // Calling getDisplayName without a null check relies on isForViewType routing only
            // comments with a commentee here.
            String commenteeName = commentee.getDisplayName();

            // The reply text is shown as the prefix, the commentee's name, a colon and two spaces,
            // then the content, and it all goes through one emoji parse.
            String replyPrefix = "回复" + commenteeName + ":  ";

            final String content = comment.content + "";
            TextView contentView = (TextView) holder.getView(R.id.consult_detail_reply_content);
            if (contentView != null) {
                final CharSequence charSequence = TextEmojiParser.parseEmojiTextScaled(context, contentView, replyPrefix + content);
                contentView.setText(charSequence);
            }

            // If the logged-in user wrote this reply, the listener gets a delete request;
            // otherwise it gets a reply request; a missing user, user id or author skips both.
            holder.setOnClickListener(R.id.consult_detail_reply_content, new View.OnClickListener() {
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

            // Heads the quoted original comment with the commentee's name, a colon and two spaces.
            String commentedText = commenteeName + ":  ";

            TextView commentedContentView = (TextView) holder.getView(R.id.consult_detail_commented_content);

            // A deleted original is replaced by a fixed placeholder line; otherwise its
            // replyContent is emoji-parsed after the name header.
            if (comment.isDeleted) {
                commentedContentView.setText("#该用户评论已被删除");
            } else {
                final String quotedContent = comment.replyContent + "";
                final CharSequence quotedSpan = TextEmojiParser.parseEmojiTextScaled(context, commentedContentView, commentedText + quotedContent);
                commentedContentView.setText(quotedSpan);
            }

            // The icon is red when liked and grey otherwise; the count colour below follows the
            // same flag.
            if (comment.isLiked == true)
                holder.setImageResource(R.id.consult_detail_reply_praise_img, R.drawable.consult_red_praised);
            else
                holder.setImageResource(R.id.consult_detail_reply_praise_img, R.drawable.consult_grey_praise);

            // Counts of zero or below are blanked to a single space.
            if (comment.likeNum > 0)
                holder.setText(R.id.consult_detail_reply_praise_num, comment.likeNum + "");
            else
                holder.setText(R.id.consult_detail_reply_praise_num, " ");

            if (comment.isLiked == true)
                holder.setTextColor(R.id.consult_detail_reply_praise_num, Color.RED);
            else
                holder.setTextColor(R.id.consult_detail_reply_praise_num, Color.argb(255, 0x99, 0x99, 0x99));

            {
                // The name may use the screen width minus 144 dp of fixed row parts, minus 21 dp
                // when the newbie medal is present.
                int maxWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(56 + 40 + 48);
                if (commenter.isGetNewbieTaskBadge) {
                    maxWidth -= UIUtils.dip2px(21);
                }
                // 用户标签
                if (ListUtils.isNotEmpty(tags)) {
                    // Tag width is 5 + 21 per tag + 39 dp, counting one tag fewer when the red
                    // icon is visible: 3 tags take 86 dp with the icon and 107 dp without.
                    if (imgV.getVisibility() == View.VISIBLE) {
                        maxWidth -= UIUtils.dip2px(5 + (tags.size() - 1) * 21 + 39);
                    } else {
                        maxWidth -= UIUtils.dip2px(5 + tags.size() * 21 + 39);
                    }
                }
                TextView tv = (TextView) holder.getView(R.id.consult_detail_reply_name);
                tv.setMaxWidth(maxWidth);
            }
        }

        // Set outside the commenter block, so the like area is rebound on every convert call.
        holder.setOnClickListener(R.id.relative_consult_reply_praise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage(true);
                } else {
                    // Liking is one-way from this row: only an unliked reply tracks the thumb-up
                    // event and calls toggleLike.
                    if (!comment.isLiked) {
                        ShenCeHelper.track(ShenCeEvent.CLICK_THUMB_UP.getActionName());
                        toggleLike(holder, comment);
                    }
                }
            }
        });

    }
}
