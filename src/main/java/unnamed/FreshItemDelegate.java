/*
 * Binds one fresh-item feed entry (author header, tags, content, like/reward/comment lists) into a
 * recycler ViewHolder and wires every tap on that row. Clicks lead to navigation, dialogs, or
 * like, reward and comment actions that change the FreshItem in memory and then redraw only the
 * affected views of the same holder. Likes go through likePresenter, and the result returns
 * through showLikeState from LikeContract.View. Rewards go through UserApi, and comment deletes
 * and reloads run bizProtocol calls on a background pool before switching back to the main thread.
 * The FreshItem's liking and rewarding flags block a second request while one is in flight.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SendGoldCoinEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.LikeUser;
import com.belnevia.solrifen.campus.mvp.model.bean.RewardUser;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.ui.neophyte.NeophyteActivity;
import com.belnevia.solrifen.spannable.CommentListView;
import com.belnevia.solrifen.spannable.ExpandTextView;
import com.belnevia.solrifen.spannable.PraiseListView;
import com.belnevia.solrifen.spannable.RewardListView;
import com.belnevia.solrifen.spannable.SnsPopupWindow;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新鲜事的ItemDelegate
 */

public abstract class FreshItemDelegate implements LikeContract.View {

    /**
     * Activity used for toasts, starting activities and popups; every click handler and network
     * callback in this class reads it.
     */
    protected Activity context;

    /**
     * Used for synchronous deleteComment and getCommentListNew calls, which this class only makes
     * from ThreadManager's long pool.
     */
    protected BizProtocol bizProtocol;

    /**
     * Receives like/unlike requests from likeFresh; the outcome is handled in showLikeState.
     */
    protected LikePresenter likePresenter;

    /**
     * Optional listener; the "more" button checks it for null before forwarding, so a delegate
     * without one simply ignores that tap.
     */
    protected OnClassmateListener classmateListener;

    /**
     * Logged-in user whose id, name, image, gender and role are copied into the entries that
     * addRewardUser and addLikeUser insert; removeLikeUser matches its id, so it must be set
     * before any like or reward succeeds.
     */
    protected LoginUserInfo userInfo;

    protected String likeBtnSpace;

    /**
     * Fills every view of one row from item and installs all its click handlers. It returns early,
     * leaving the holder untouched, when the item or its user is null. Because holders are
     * recycled, each visibility is set in both branches so a row never keeps state from a previous
     * item.
     */
    protected void bindItem(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final FreshItem item, final int position) {
        if (item == null) {
            return;
        }

        final UserComplete userComplete = item.user;
        if (userComplete == null) {
            return;
        }

        holder.loadRoundImage(userComplete.img, R.id.user_head_icon, userComplete.userRole, userComplete.gender);
        // Only the "MEDIA" role shows the mark over the avatar; any other role, including null,
        // hides it.
        if ("MEDIA".equals(userComplete.userRole)) {
            holder.setVisible(R.id.user_head_icon_mark, true);
        } else {
            holder.setVisible(R.id.user_head_icon_mark, false);
        }

        // The red icon is hidden first and then possibly shown by UserTagRenderer, so its
        // visibility after this step reflects the current tags; the name-width calculation further
        // down reads it.
        ImageView userRedIconMark = (ImageView) holder.getView(R.id.user_red_icon_mark);
        userRedIconMark.setVisibility(View.GONE);

        // 用户标签列表
        List<UserTag> tags = userComplete.getTags();
        // 处理红色身份标签
        UserTagRenderer.showRedPersonIcon(context, userRedIconMark, tags);

        // 处理普通标签
        holder.setUserTags(R.id.user_tags_container, tags);

        // The avatar and the user name open the same user page with the author's id and role.
        holder.setOnClickListener(R.id.user_head_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.startUserPage(context, userComplete.id, userComplete.userRole);
            }
        });

        // 设置用户名图标
        holder.setCompoundDrawables(R.id.user_name, userComplete);
        holder.setOnClickListener(R.id.user_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.startUserPage(context, userComplete.id, userComplete.userRole);
            }
        });
        // The medal is shown only when the author has the newbie-task badge; its click opens
        // NeophyteActivity, and the name width shrinks further for it below.
        if (userComplete.isGetNewbieTaskBadge) {
            holder.setVisible(R.id.common_medal_on, true);
        } else {
            holder.setVisible(R.id.common_medal_on, false);
        }

        holder.setOnClickListener(R.id.common_medal_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, NeophyteActivity.class));
            }
        });

        // Forwards action code 100 together with the adapter position, so the listener can locate
        // the row.
        holder.setOnClickListener(R.id.relative_class_mate_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classmateListener != null) {
                    classmateListener.onUIAction(100, position);
                }
            }
        });

        holder.setText(R.id.user_college, userComplete.getDisplayRoleInfo());

        holder.setExpandAtText(R.id.user_head_content, item);

        final ExpandTextView contentView = (ExpandTextView) holder.getView(R.id.user_head_content);
        // Long-pressing the content offers a copy popup with the raw content text, and returning
        // true stops the press from also counting as a click.
        holder.setOnLongClickListener(R.id.user_head_content, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupHelper.showCopyPopWindow(context, contentView, 0, null, item.getContent());
                return true;
            }
        });

        // A plain tap on the content opens the detail page for this freshId, the same target as
        // the "see all comments" link.
        holder.setOnClickListener(R.id.user_head_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.startFreshDetail(context, item.freshId);
            }
        });

        // 设置点赞内容
        final List<LikeUser> likeUsers = item.likeUsers;
        holder.setText(R.id.like_list, likeUsers, item.likeNum);
        // The like list and its divider appear only when likeUsers is non-empty; the reward and
        // comment sections below follow the same rule.
        if (!ListUtils.isEmpty(likeUsers)) {
            holder.setVisible(R.id.like_list, true);
            holder.setVisible(R.id.praise_line, true);
        } else {
            holder.setVisible(R.id.praise_line, false);
            holder.setVisible(R.id.like_list, false);
        }

        // 设置打赏内容
        final List<RewardUser> rewardUsers = item.rewardUsers;
        holder.setRewardText(R.id.reward_list, rewardUsers, item.rewardNum);
        if (!ListUtils.isEmpty(rewardUsers)) {
            holder.setVisible(R.id.reward_list, true);
            holder.setVisible(R.id.reward_line, true);
        } else {
            holder.setVisible(R.id.reward_list, false);
            holder.setVisible(R.id.reward_line, false);
        }

        // 设置评论内容
        final List<Comment> comments = item.comments;
        if (!ListUtils.isEmpty(comments)) {
            holder.setVisible(R.id.commentList, true);
            holder.setVisible(R.id.comment_line, true);
        } else {
            holder.setVisible(R.id.commentList, false);
            holder.setVisible(R.id.comment_line, false);
        }
        // The comment list is bound even when empty so its item click listeners always point at
        // this row's holder and item.
        bindCommentList(holder, comments, R.id.commentList, item);

        // 设置是否显示气泡
        if (item.commentNum == 0 && item.likeNum == 0 && item.rewardNum == 0) {
            // The bubble background and its pointer are hidden only when comment, like and reward
            // counts are all zero; any non-zero count shows both.
            holder.setVisible(R.id.circle_bg, false);
            holder.setVisible(R.id.triangle, false);
        } else {
            holder.setVisible(R.id.circle_bg, true);
            holder.setVisible(R.id.triangle, true);
        }

        // Shows or hides the "see all" link from commentNum rather than from the size of the
        // comments list.
        updateFindAllComment(item, holder);

        // 查看全部评论点击事件
        holder.setOnClickListener(R.id.find_all_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.startFreshDetail(context, item.freshId);
            }
        });

        // 设置用户名最大宽度
        int maxWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(114);

        // The name width starts at screen width minus 114 dp and loses 21 dp more for the badge.
        // For example, on a 360 dp wide screen with the badge it is 360 - 114 - 21 = 225 dp before
        // tags are considered.
        if (userComplete.isGetNewbieTaskBadge) {
            maxWidth -= UIUtils.dip2px(21);
        }

        // The tag deduction is 21 dp per tag plus 5, and 60 more when any tag's category is "职务".
        // When the red icon is visible, one tag is left out of the count. For example, with 3 tags
        // including a "职务" tag and the red icon shown, (3 - 1) * 21 + 5 + 60 = 107 dp is
        // subtracted.
        if (!ListUtils.isEmpty(tags)) {

            boolean hasJobTag = false;
            // 遍历判断是否有对应标签
            for (UserTag tag : tags) {
                if (TextUtils.equals("职务", tag.tagCategoryName)) {
                    hasJobTag = true;
                    break;
                }
            }

            if (userRedIconMark.getVisibility() == View.VISIBLE) {
                if (hasJobTag) {
                    maxWidth -= UIUtils.dip2px((tags.size() - 1) * 21 + 5 + 60);
                } else {
                    maxWidth -= UIUtils.dip2px((tags.size() - 1) * 21 + 5);
                }
            } else {
                if (hasJobTag) {
                    maxWidth -= UIUtils.dip2px(tags.size() * 21 + 5 + 60);
                } else {
                    maxWidth -= UIUtils.dip2px(tags.size() * 21 + 5);
                }
            }
        }

        // The width is applied as a max width, so a long name is limited to the computed space
        // while shorter names keep their natural size.
        TextView tv = (TextView) holder.getView(R.id.user_name);
        tv.setMaxWidth(maxWidth);

        // 设置点赞按钮
        updatePraiseButton(holder, item);

        // 设置打赏按钮
        updateRewardButton(holder, item);

        // Two alternative like controls exist: a single button that opens a popup, and an outer
        // row of praise/reward/comment buttons; only one is made visible below.
        final ImageView ibTmpLike = (ImageView) holder.getView(R.id.user_done);
        final LinearLayout rlTmpLike = (LinearLayout) holder.getView(R.id.outer_do_ll);

        // In popup mode the like, reward and comment actions are reached through
        // showLikeRewardPopup instead of the outer row.
        ibTmpLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展示点赞和打赏的的Popup
                showLikeRewardPopup(holder, item);
            }
        });

        holder.setOnClickListener(R.id.praise_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeFresh(holder, item);
            }
        });

        holder.setOnClickListener(R.id.reward_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second reward is refused locally with a warning instead of calling the server
                // again.
                if (!item.isReward) {
                    rewardFresh(holder, item);
                } else {
                    alertWarn(R.string.fresh_already_rewarded_notice);
                }
            }
        });

        holder.setOnClickListener(R.id.comment_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentDialog(holder, item);
            }
        });

        // The cached "like_btn_space" value picks the layout. Only the exact string "OUTER" shows
        // the outer row; the empty default or any other value falls back to the popup button.
        String btnSpace = CacheFactory.loadSpCache("like_btn_space", String.class, "");

        String validStr = "OUTER";

        boolean outerLikeBtn = true;
        if (TextUtils.equals(btnSpace, validStr)) {
            ibTmpLike.setVisibility(View.GONE);
            rlTmpLike.setVisibility(View.VISIBLE);
        } else {
            ibTmpLike.setVisibility(View.VISIBLE);
            rlTmpLike.setVisibility(View.GONE);
            outerLikeBtn = false;
        }

        // 显示新鲜事发布时间/新鲜事圈子信息
        if (item.isTop) {
            holder.setText(R.id.user_time, item.circleName);
        } else {
            // Pinned items show only the circle name. Otherwise outer mode shows just the publish
            // time, and popup mode shows the time followed by a space and the circle name.
            if (outerLikeBtn) {
                holder.setText(R.id.user_time, item.publishTime);
            } else {
                holder.setText(R.id.user_time, item.publishTime + " " + item.circleName);
            }
        }
    }

    /**
     * 打赏逻辑
     */
    private void rewardFresh(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final FreshItem item) {
        // Sends a reward for the item through UserApi. On success it updates the item and the row
        // locally and records a tracking event; on failure it shows the server message and clears
        // the in-flight flag.
        if (item == null) {
            return;
        }

        // The rewarding flag blocks a second request while one is pending; the user gets a toast
        // instead.
        if (item.isRewarding()) {
            Toast.makeText(context,
                    UIUtils.getString(R.string.reward_frequent),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is set before the request starts and cleared in both onNextDo and onError, so a
        // finished request always unblocks the next one.
        item.setRewarding(true);

        UserApi api = ApiClient.getInstance().createService(UserApi.class);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", item.freshId);
        params.put("rewardType", "FRESH");
        // The request body carries the item id with reward type "FRESH".
        ApiClient.getInstance().subscribeWrapper(api.reward(params), new ResultObserver<Object>() {
            @Override
            public void onNextDo(Object o) {
                //打赏成功提示
                if (item.user != null) {
                    alertSuccess(ActivityResolver.rewardSuccessTip(item.user.getAliasThenName()));
                } else {
                    alertSuccess(ActivityResolver.rewardSuccessTip(null));
                }

                // rewardNum is increased before addRewardUser runs because that method hands the
                // count to the reward list view. For example, a count of 4 becomes 5 and the list
                // is drawn with 5.
                item.setRewarding(false);
                item.isReward = true;
                item.rewardNum = item.rewardNum + 1;
                updateRewardButton(holder, item);
                addRewardUser(holder, item, R.id.reward_list);
                // 神策埋点：发送金币
                ShenCeHelper.track(ShenCeEvent.SEND_GOLDCOIN.getActionName(),
                        new SendGoldCoinEventProperty("新鲜事").toJsonObject());
            }

            @Override
            public void onError(Throwable throwable) {
                // getApiErrorMsg turns the throwable into the text shown in the warning.
                alertWarn(getApiErrorMsg(throwable));
                item.setRewarding(false);
            }
        });

    }

    /**
     * 若大于5条评论，则显示“查看全部评论 (NUMBER)”，小于等于5条评论，则不显示
     *
     * @param item      新鲜事实体
     * @param holder    ViewHolder
     */
    private void updateFindAllComment(FreshItem item, com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder) {
        // The link appears only above five comments. For example, a commentNum of 6 shows "查看全部评论
        // (6)" and a commentNum of 5 hides it.
        if (item.commentNum > 5) {
            holder.setVisible(R.id.find_all_comment, true);
        } else {
            holder.setVisible(R.id.find_all_comment, false);
        }

        // The text is written even while the link is hidden, so it already matches the count
        // whenever the link is shown later.
        holder.setText(R.id.find_all_comment, "查看全部评论 (" + item.commentNum + ")");
    }

    /**
     * 绑定评论列表
     *
     * @param holder  ViewHolder对象
     * @param comments 评论列表
     * @param viewId   对应的reviewList ID
     */
    protected void bindCommentList(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, List<Comment> comments, final int viewId, final FreshItem freshItem) {
        // Loads comments into the list view and sets its click and long-click handlers. Both
        // handlers read freshItem.comments when they fire, not the comments parameter, so they
        // index the list that refreshComments last stored.
        final CommentListView commentListView = (CommentListView) holder.getView(viewId);
        commentListView.setDatas(comments);

        commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                List<Comment> comments = freshItem.comments;

                if (ListUtils.isEmpty(comments)) {
                    return;
                }

                // The position comes from the list view and indexes the current comments list; a
                // null entry at that position is ignored.
                Comment comment = comments.get(position);
                if (comment == null) {
                    return;
                }

                // Without a cached login user id the tap does nothing, because ownership of the
                // comment cannot be decided.
                String loginUserId = CacheFactory.loadSpCache("user_id", String.class, "");

                if (TextUtils.isEmpty(loginUserId)) {
                    return;
                }

                // Own comments get the delete/view-image sheet, and other people's comments get
                // reply or image options. The sheet callbacks refresh R.id.commentList regardless
                // of the viewId passed to this method.
                if (loginUserId.equals(comment.commenter.id)) {
                    showCommentActions(holder, comment, freshItem, R.id.commentList);
                } else {
                    showReplyOrImageDialog(holder, comment, freshItem, R.id.commentList);
                }

            }
        });

        // Long-press copies the comment as readable text instead of opening an action sheet.
        commentListView.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view, CommentListView parent) {

                List<Comment> comments = freshItem.comments;

                if (ListUtils.isEmpty(comments)) {
                    return;
                }

                Comment comment = comments.get(position);
                if (comment == null) {
                    return;
                }

                // 评论内容
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // Emoji markup is converted with TextEmojiParser, and "[图片]" is appended when the
                // comment has an image, so the copied text shows that a picture was attached.
                sb.append(TextEmojiParser.parseEmojiText(comment.getContent()));
                if (!TextUtils.isEmpty(comment.imgUrl)) {
                    sb.append("[图片]");
                }

                PopupHelper.showCopyPopWindow(context, view, 1, parent, sb.toString());
            }
        });
    }

    /**
     * 显示自己评论后进行操作的Dialog
     */
    protected void showCommentActions(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final Comment comment, final FreshItem freshItem, final int viewId) {
        // The sheet is built on the foreground activity, not on context. "删除" is always offered,
        // and "查看大图" is added only when the comment has an image URL.
        ActionSheetDialog sheetDialog = new ActionSheetDialog(BaseActivity.getForegroundActivity()).dv();
        sheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                deleteComment(holder, comment, freshItem, viewId);

            }
        });
        // The image viewer receives a one-element list starting at index 0, so only this comment's
        // picture is shown.
        if (!TextUtils.isEmpty(comment.imgUrl)) {
            sheetDialog.a("查看大图", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    List<String> imgList = new ArrayList<>();
                    imgList.add(comment.imgUrl);
                    PhotoActivity.openPhotoAblum(context, imgList, null, 0);
                }
            });
        }
        sheetDialog.show();
    }

    /**
     * 显示回复或查看图片的Dialog
     */
    protected void showReplyOrImageDialog(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final Comment comment, final FreshItem freshItem, final int viewId) {
        // With no image there is nothing to choose between, so the reply dialog opens directly
        // without a sheet.
        if (TextUtils.isEmpty(comment.imgUrl)) {
            openReplyDialog(holder, freshItem, comment, viewId);
            return;
        }
        ActionSheetDialog sheetDialog = new ActionSheetDialog(BaseActivity.getForegroundActivity()).dv();
        sheetDialog.a("回复", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                openReplyDialog(holder, freshItem, comment, viewId);
            }
        });
        sheetDialog.a("查看大图", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                List<String> imgList = new ArrayList<>();
                imgList.add(comment.imgUrl);
                PhotoActivity.openPhotoAblum(context, imgList, null, 0);
            }
        });
        sheetDialog.show();
    }

    /**
     * 展示新鲜事点赞和打赏的的Popup
     */
    protected void showLikeRewardPopup(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final FreshItem freshItem) {
        // The popup is anchored to the single like button. Its item 0 is like/unlike, item 1 is
        // reward and item 2 is comment; titles are set from the current state before update and
        // show.
        View anchor = holder.getView(R.id.user_done);
        SnsPopupWindow mSnsPopupWindow = new SnsPopupWindow(context);

        // Item 0 reads "取消" when already liked and "赞" otherwise, so the same entry toggles the
        // like.
        if (freshItem.isLike()) {
            mSnsPopupWindow.getmActionItems().get(0).mTitle = "取消";
        } else {
            mSnsPopupWindow.getmActionItems().get(0).mTitle = "赞";
        }

        if (freshItem.isReward) {
            mSnsPopupWindow.getmActionItems().get(1).mTitle = "已赏";
        } else {
            mSnsPopupWindow.getmActionItems().get(1).mTitle = "打赏";
        }
        mSnsPopupWindow.update();
        mSnsPopupWindow.showPopupWindow(anchor);

        // The click listener is attached after the popup is shown and switches on the position of
        // the chosen item.
        mSnsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(TitledDrawable item, int position) {
                // Positions map to like, reward and comment. The reward branch repeats the
                // already-rewarded check used by the outer reward button.
                if (position == 0) {
                    likeFresh(holder, freshItem);
                } else if (position == 1) {
                    if (!freshItem.isReward) {
                        rewardFresh(holder, freshItem);
                    } else {
                        alertWarn(R.string.fresh_already_rewarded_notice);
                    }

                } else if (position == 2) {
                    openCommentDialog(holder, freshItem);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param holder   ViewHolder
     * @param freshItem 新鲜事条目承载实体
     */
    protected void likeFresh(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final FreshItem freshItem) {

        // Starts a like or an unlike depending on the item's current state. The result is applied
        // later in showLikeState, which is also the only place the liking flag is cleared.
        if (freshItem == null) {
            return;
        }

        // A pending like request blocks another one and shows a "too frequent" toast.
        if (freshItem.isLiking()) {
            Toast.makeText(context,
                    UIUtils.getString(R.string.reward_frequent),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        freshItem.setLiking(true);

        // An item that is already liked sends "UNDO", otherwise "DO". The holder and item travel
        // with the request so the callback can update this row.
        String doWhat = freshItem.isLike ? "UNDO" : "DO";
        likePresenter.doLike(doWhat, holder, freshItem, freshItem.freshId);
    }

    @Override
    public void showLikeState(boolean likeSuccess, PublishResult likeResult, com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, Object item) {
        // The item arrives untyped; anything that is not a FreshItem is ignored, and in that case
        // the liking flag is left unchanged.
        FreshItem freshItem = null;
        if (item instanceof FreshItem) {
            freshItem = (FreshItem) item;
        }

        if (freshItem == null) {
            return;
        }

        // The flag is cleared whether or not the request succeeded, so the user can retry after a
        // failure.
        freshItem.setLiking(false);

        // On success the like state flips. A non-zero score from the server is announced as a gold
        // reward, and the button is recolored before the count and list change.
        if (likeSuccess) {
            freshItem.isLike = likeSuccess ? !freshItem.isLike : freshItem.isLike;

            if (likeResult != null && likeResult.getScore() != 0) {
                //点赞成功提示
                alertSuccess(UIUtils.getString(R.string.do_like_gold, likeResult.getScore()));
            }

            updatePraiseButton(holder, freshItem);

            if (freshItem.isLike()) {
                // The count changes before addLikeUser or removeLikeUser runs because both hand
                // likeNum to the praise view. For example, 2 likes become 3 on a like and 1 on an
                // unlike.
                freshItem.likeNum = freshItem.likeNum + 1;
                addLikeUser(holder, freshItem, R.id.like_list);
                JumpUtils.showNewbieBadgeDialog(context);
            } else {
                freshItem.likeNum = freshItem.likeNum - 1;
                removeLikeUser(holder, freshItem, R.id.like_list);
            }
        }
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int resId) {

    }

    @Override
    public void alertSuccess(String msg) {
        // Success and warning messages go through ToastUtils bound to context instead of a plain
        // Toast.
        ToastUtils.showSuccessOnActivity(context, msg);
    }

    @Override
    public void alertSuccess(int resId) {

    }

    @Override
    public void alertWarn(String msg) {
        ToastUtils.showErrorOnActivity(context, msg);
    }

    @Override
    public void alertWarn(int resId) {
        // Resolves the string resource against context before showing it as an error.
        ToastUtils.showErrorOnActivity(context, context.getString(resId));
    }


    /**
     * 更新点赞区域的字体颜色
     *
     * @param holder    ViewHolder
     * @param freshItem 新鲜事信息载体
     */
    protected void updatePraiseButton(com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, FreshItem freshItem) {
        // A liked item gets the accent color and "已赞", and an unliked one gets grey and "赞". Both
        // the icon tint and the text change, so they always agree.
        ImageView praiseImage = (ImageView) holder.getView(R.id.praise_iv);
        TextView praiseText = (TextView) holder.getView(R.id.praise_tv);
        if (freshItem.isLike()) {
            praiseImage.setColorFilter(Color.parseColor("#52C7CA"));
            praiseText.setTextColor(Color.parseColor("#52C7CA"));
            praiseText.setText("已赞");
        } else {
            praiseImage.setColorFilter(Color.parseColor("#cccccc"));
            praiseText.setTextColor(Color.parseColor("#cccccc"));
            praiseText.setText("赞");
        }
    }

    /**
     * 更新打赏区域的字体颜色
     *
     * @param holder    ViewHolder
     * @param freshItem 新鲜事信息载体
     */
    protected void updateRewardButton(com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, FreshItem freshItem) {
        ImageView rewardIV = (ImageView) holder.getView(R.id.reward_iv);
        TextView rewardTV = (TextView) holder.getView(R.id.reward_tv);

        // Same two-state styling as the praise button, driven by isReward; updateRewardButton runs
        // after a successful reward so the button shows "已赏".
        if (freshItem.isReward) {
            rewardIV.setColorFilter(Color.parseColor("#52C7CA"));
            rewardTV.setTextColor(Color.parseColor("#52C7CA"));
            rewardTV.setText("已赏");
        } else {
            rewardIV.setColorFilter(Color.parseColor("#cccccc"));
            rewardTV.setTextColor(Color.parseColor("#cccccc"));
            rewardTV.setText("打赏");
        }
    }

    /**
     * 打赏列表中手动添加自己
     *
     * @param holder   ViewHolder
     * @param freshItem 新鲜事承载实体
     * @param viewId    打赏列表的ID
     */
    protected void addRewardUser(com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, FreshItem freshItem, int viewId) {

        // Builds a reward entry for the logged-in user locally, so the list can show them at once
        // without reloading from the server.
        RewardUser rewardUser = new RewardUser();
        rewardUser.setId(userInfo.id);
        rewardUser.setName(userInfo.name);
        rewardUser.setImg(userInfo.img);
        rewardUser.setBackgroundImg(userInfo.backgroundImg);
        rewardUser.setGender(userInfo.gender);
        rewardUser.setUserRole(userInfo.userRole);

        List<RewardUser> datas = freshItem.rewardUsers;
        RewardListView rewardView = (RewardListView) holder.getView(viewId);

        // An empty or null list is replaced with a new list, so the insert below always has a list
        // to write to.
        if (ListUtils.isEmpty(datas)) {
            datas = new ArrayList<>();
        }

        // The new entry goes first, and the list is stored back on the item so a later rebind
        // shows it too.
        datas.add(0, rewardUser);
        freshItem.rewardUsers = datas;
        rewardView.setDatas(datas, freshItem.rewardNum);

        // After an insert the list is never empty, so the reward list, bubble and pointer are all
        // shown. Unlike bindItem, this does not show R.id.reward_line.
        if (!ListUtils.isEmpty(datas)) {
            rewardView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.circle_bg, true);
            holder.setVisible(R.id.triangle, true);
        }
    }

    /**
     * 点赞列表中手动添加自己
     *
     * @param holder   ViewHolder
     * @param freshItem 新鲜事承载实体
     * @param viewId    点赞列表的ID
     */
    protected void addLikeUser(com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, FreshItem freshItem, int viewId) {

        // Same local insertion as addRewardUser, but for likes. The copied fields come from
        // userInfo, and removeLikeUser later matches on that id.
        LikeUser likeUser = new LikeUser();
        likeUser.id = userInfo.id;
        likeUser.name = userInfo.name;
        likeUser.img = userInfo.img;
        likeUser.backgroundImg = userInfo.backgroundImg;
        likeUser.gender = userInfo.gender;
        likeUser.userRole = userInfo.userRole;

        List<LikeUser> datas = freshItem.likeUsers;
        PraiseListView view = (PraiseListView) holder.getView(viewId);

        if (ListUtils.isEmpty(datas)) {
            datas = new ArrayList<>();
        }

        datas.add(0, likeUser);
        freshItem.likeUsers = datas;
        view.setDatas(datas, freshItem.likeNum);

        if (!ListUtils.isEmpty(datas)) {
            view.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.circle_bg, true);
            holder.setVisible(R.id.triangle, true);
        }

    }

    /**
     * 点赞列表中手动删除自己
     *
     * @param holder   ViewHolder
     * @param freshItem 新鲜事承载实体
     * @param viewId    点赞列表的ID
     */
    protected void removeLikeUser(com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, FreshItem freshItem, int viewId) {
        // Removes the logged-in user's entry from the like list and hides the like section when it
        // becomes empty.
        List<LikeUser> datas = freshItem.likeUsers;
        PraiseListView view = (PraiseListView) holder.getView(viewId);

        if (ListUtils.isEmpty(datas)) {
            view.setVisibility(View.GONE);
            return;
        }

        // Only the first entry with the user's id is removed. Breaking right after the remove
        // keeps the for-each loop from advancing over a list it has just changed.
        for (LikeUser likeUser : datas) {
            if (userInfo.id.equals(likeUser.id)) {
                datas.remove(likeUser);
                break;
            }
        }
        // The list is redrawn with the already-decremented likeNum from showLikeState.
        view.setDatas(datas, freshItem.likeNum);

        if (ListUtils.isEmpty(datas)) {
            holder.setVisible(R.id.praise_line, false);
            holder.setVisible(R.id.like_list, false);

            // The pointer is hidden only when no comments or rewards remain either; the bubble
            // background is left as it is.
            if (freshItem.commentNum == 0 && freshItem.rewardNum == 0) {
                holder.setVisible(R.id.triangle, false);
            }
        }
    }

    /**
     * 打开评论对话框，评论成功后刷新评论列表
     */
    protected void openCommentDialog(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final FreshItem freshItem) {
        // The dialog activity gets the fresh id, a "发评论" hint, and a host type of "information"
        // for items referencing a "CONSULT" resource, otherwise "fresh".
        Intent intent = new Intent(context, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", false);
        intent.putExtra("fresh_id", freshItem.freshId);
        intent.putExtra("hint", "发评论");
        FreshResource freshResource = freshItem.reference;
        if (freshResource != null && "CONSULT".equals(freshResource.resourceType)) {
            intent.putExtra("hostType", "information");
        } else {
            intent.putExtra("hostType", "fresh");
        }

        // The result callback is registered through a static setter before the activity starts.
        // Each posted comment raises commentNum by one and reloads the list from the server.
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String id, String imgUrl, String content) {
                freshItem.commentNum = freshItem.commentNum + 1;
                refreshComments(holder, freshItem, R.id.commentList);
                JumpUtils.showNewbieBadgeDialog(context);
            }
        });

        context.startActivity(intent);
    }

    /**
     * 回复用户评论
     *
     * @param holder  ViewHolder
     * @param viewId  评论列表容器ID
     */
    protected void openReplyDialog(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final FreshItem freshItem, final Comment comment, final int viewId) {
        Intent intent = new Intent(context, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", true);
        // In reply mode the "fresh_id" extra carries the comment's id, and the hint addresses the
        // commenter's display name.
        intent.putExtra("fresh_id", comment.id);
        intent.putExtra("hint", "回复" + comment.commenter.getDisplayName() + ": ");
        FreshResource freshResource = freshItem.reference;
        if (freshResource != null && "CONSULT".equals(freshResource.resourceType)) {
            intent.putExtra("hostType", "information");
        } else {
            intent.putExtra("hostType", "fresh");
        }
        // This callback refreshes the list identified by viewId, which is R.id.commentList for
        // both current callers.
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String id, String imgUrl, String content) {
                freshItem.commentNum = freshItem.commentNum + 1;
                refreshComments(holder, freshItem, viewId);
                JumpUtils.showNewbieBadgeDialog(context);
            }
        });

        context.startActivity(intent);
    }

    /**
     * 删除评论
     *
     * @param holder  ViewHolder
     * @param comment 评论正文实体
     * @param viewId  评论列表容器ID
     */
    protected void deleteComment(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final Comment comment, final FreshItem freshItem, final int viewId) {
        // The delete call blocks, so it runs on the long pool and only the UI update returns to
        // the main thread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String dst = bizProtocol.deleteComment(comment.id);
                // An empty response is treated as a failure and leaves both the count and the list
                // unchanged.
                if (TextUtils.isEmpty(dst)) {
                    return;
                }
                // The delete counts as successful only when the response text contains the
                // comment's id.
                if (dst.contains(comment.id)) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The count drops by one right away, and the list is then reloaded in
                            // the background rather than removing the entry locally.
                            freshItem.commentNum = freshItem.commentNum - 1;
                            refreshComments(holder, freshItem, viewId);
                        }
                    });
                }
            }
        });
    }

    /**
     * 刷新评论列表
     *
     * @param holder  ViewHolder
     * @param viewId  评论列表容器ID
     */
    protected void refreshComments(final com.belnevia.solrifen.widget.recyclerview.base.ViewHolder holder, final FreshItem freshItem, final int viewId) {
        // Reloads the item's comments on the long pool and applies them on the main thread, so
        // every caller gets the server's current list.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // getCommentListNew is keyed by freshId, even when it is called after replying to
                // a comment.
                final List<Comment> tempList = bizProtocol.getCommentListNew(freshItem.freshId);

                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommentListView listView = (CommentListView) holder.getView(viewId);
                        // A non-empty result replaces freshItem.comments and shows the list, its
                        // divider, the pointer and the bubble.
                        if (!ListUtils.isEmpty(tempList)) {
                            freshItem.comments = tempList;
                            listView.setDatas(tempList);
                            listView.setVisibility(View.VISIBLE);
                            holder.setVisible(R.id.comment_line, true);
                            holder.setVisible(R.id.triangle, true);
                            holder.setVisible(R.id.comment_line, true);
                            holder.setVisible(R.id.circle_bg, true);
                        } else {
                            // An empty or null result clears the comments and forces commentNum to
                            // 0, overriding any count adjusted before the reload.
                            freshItem.comments = null;
                            freshItem.commentNum = 0;
                            listView.setDatas(tempList);
                            listView.setVisibility(View.GONE);

                            holder.setVisible(R.id.comment_line, false);

                            // As in removeLikeUser, the pointer is hidden only when likes and
                            // rewards are also zero.
                            if (freshItem.likeNum == 0 && freshItem.rewardNum == 0) {
                                holder.setVisible(R.id.triangle, false);
                            }
                        }

                        // Runs after commentNum may have been reset, so the "see all" link matches
                        // the final count.
                        updateFindAllComment(freshItem, holder);
                    }
                });
            }
        });
    }
}
