/*
 * Shows the detail page of one classmate-circle post ("fresh"): executePageLogic asks
 * FreshDetailPresenter for the post, and showFreshDetail either renders it or shows a deleted or
 * no-permission state. Rendering runs setData, which fills the author header, inflates exactly one
 * content ViewStub chosen by the post's structure type, and colours the like and reward buttons;
 * showFreshDetail then starts three independent loads for like users, reward users and comments.
 * Background loads run on ThreadManager pools and post their results to the main thread. Like,
 * reward, comment and delete actions change freshItem's counters and the three local lists in
 * place. After each change, handleBgByList recomputes which sections are visible.
 */
package com.belnevia.solrifen.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridClickListener;
import com.module.basis.ui.view.widget.ninegridlayout.NineGridLayoutImpl;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickCollectEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickShareCircleSthNewEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SendGoldCoinEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ViewVideoEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.ui.neophyte.NeophyteActivity;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.spannable.ExpandTextView;
import com.belnevia.solrifen.spannable.SnsPopupWindow;
import com.belnevia.solrifen.user.adapter.FreshCommentAdapter;
import com.belnevia.solrifen.user.adapter.LikeUserAdapter;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.ShareOutSuccessEvent;
import com.belnevia.solrifen.user.classmate.FreshContract;
import com.belnevia.solrifen.user.collect.CollectContract;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.MyGridView;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ListUtils;
import unnamed.ResultObserver;
import unnamed.ContentFormatter;
import unnamed.ActivityResolver;
import unnamed.JumpUtils;
import unnamed.ApiClient;
import unnamed.TitledDrawable;
import unnamed.FreshDetailPresenter;
import unnamed.FreshCollectPresenter;
import unnamed.LikePresenter;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.PopupHelper;
import unnamed.ClipboardHelper;
import unnamed.TextIndentUtils;
import unnamed.UserTagRenderer;
import unnamed.DialogUtils;
import unnamed.ImageOptions;
import unnamed.ToastUtils;

/**
 * 同学圈详情绑定的Activity
 */

public class FreshDetailActivity extends CordovaActivity implements View.OnClickListener, FreshContract.View,
        CollectContract.View, LikeContract.View, OnReplyCommentListener, MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Resource types compared with reference.resourceType when a post has the REFER structure; any
     * other value falls through to the default stub.
     */
    private static final String RESOURCE_TYPE_LIVE = "LIVE";
    private static final String RESOURCE_TYPE_NEWS = "NEWS";
    private static final String RESOURCE_TYPE_VIDEO = "VIDEO";
    /**
     * Structure types compared with freshItem.freshStructType; of these, only CUSTOM is also
     * copied into STRUCT_TYPE to route link clicks.
     */
    private static final String STRUCT_TYPE_COMMON = "GRAPHIC";
    private static final String STRUCT_TYPE_REFER = "REFER";
    private static final String STRUCT_TYPE_CUSTOM = "CUSTOM";
    private ImageView leftBack;
    private TextView commonTitle;
    private TextView rightIcon;
    private ImageView detailImg;
    private TextView userName;
    private TextView userCollege;
    private ExpandTextView userContent;
    private ImageView userDone;
    private TextView userTime;
    private MyGridView praiseGrid;
    private LinearLayout praiseLinear;
    private LinearLayout commentLinear;
    private LinearLayout linear_reward_grid;
    private NestedScrollView nestedScrollView;
    /**
     * Sends like and unlike requests; its answer returns through showLikeState.
     */
    private LikePresenter likePresenter;
    private LikeUserAdapter likeAdapter;
    private BizProtocol commentProtocol;
    private BizProtocol likeUserProtocol;
    /**
     * Backing list of the like-user grid; it may end with a placeholder entry of type 1 that
     * stands for "load more", and that entry counts toward the size used by handleBgByList.
     */
    private List<UserComplete> likeList;
    private List<Comment> commentList;
    private List<UserComplete> mRewardUserList;
    private LinearLayoutManager layoutManager;
    private FreshCommentAdapter commentAdapter;
    private TwinklingRefreshLayout refresh;
    private RecyclerView recyclerView;
    /**
     * Null until showFreshDetail receives a post. Click handlers check for null, but setData,
     * refreshPraise, showLikeState and the comment callbacks dereference it directly.
     */
    private FreshItem freshItem;
    private TextView freshDetailComment;
    private RelativeLayout freshRelativeBottom;
    private ImageView vMark;
    private ImageView redMark;
    private ImageView medalOn;
    private LinearLayout userTagsContainer;
    private ImageView triangleDetail;
    /**
     * Cursor for comment paging: 0 for the first page, and before each load-more it is set to the
     * timeValue of the last comment held, so the next request continues after it.
     */
    private long timeValue;
    /**
     * Number of "load more" taps on the like grid; the offset of the next page is praisePage * 20,
     * so the second tap requests from offset 40.
     */
    private int praisePage;
    /**
     * Same paging counter for the reward grid; its offset is computed at the call and passed
     * directly rather than stored.
     */
    private int rewardPage;
    /**
     * Start offset for getLikeUserList, which reads this field on a pool thread when the task
     * runs, not when the task is queued.
     */
    private int offset;
    /**
     * Post id from the "fresh_id" extra; it is used for every fetch, comment and collect broadcast
     * on this page.
     */
    private String freshId;
    /**
     * Id of a comment to jump to, from the "opt_id" extra; when it is present, comments load in
     * one large batch so this comment can be located and scrolled to.
     */
    private String optId;
    /**
     * Becomes true once a comment page comes back shorter than its page size or empty. Locally
     * posted comments are appended to commentList only while it is true, that is, once the server
     * has no further pages.
     */
    private boolean isBottom;
    private LoginUserInfo userInfo;
    /**
     * True when the login user's id appears as a whole id in the post's circleAdminUsers; this
     * adds delete and report entries for other people's posts and comments.
     */
    private boolean isAdmin;
    private View reward_line;
    private ImageView reward_iv;
    private TextView reward_tv;
    private ImageView praise_iv;
    private TextView praise_tv;
    private LinearLayout praise_ll;
    private LinearLayout outer_do_ll;
    private View praise_line;
    private RelativeLayout contentIsEmpty;
    /**
     * Chosen from the cached "like_btn_space" setting. It selects the separate like/reward/comment
     * buttons instead of the single popup button, and drops the circle name from the time line.
     */
    private boolean isOuter = false;
    private LinearLayout circleDetailBg;
    /**
     * Set to CUSTOM or NEWS only in the two branches that inflate the link card and attach the
     * linear_link click listener, so it is already assigned whenever that listener fires.
     */
    private String STRUCT_TYPE;

    private FreshDetailPresenter freshPresenter;
    /**
     * Delete confirmation, built once on first use and reused afterwards.
     */
    private ConfirmDialog notifyDialog;
    private ActionSheetDialog reportDialog;
    private TwinklingRefreshWrapper refreshWrapper;

    /**
     * Index in commentList of the comment chosen as the reply target, or -1 for none. While it is
     * 0 or more, the bottom bar replies to that comment instead of writing a new top-level one.
     */
    private int optPosition = -1;
    /**
     * Caller's list position from the "classmate_position" extra; after a successful delete it is
     * returned in the result so the caller can remove that row.
     */
    private int position = -1;
    /**
     * Handles collect and uncollect requests; results arrive in showCollect.
     */
    private FreshCollectPresenter presenter;
    private MyGridView reward_grid_list;
    /**
     * Adapter for the reward-user grid; it shares LikeUserAdapter, including its type-1 "load
     * more" entry and its remaining-count label.
     */
    private LikeUserAdapter rewardAdapter;

    /**
     * Layout inflated for this page; every view id looked up below must exist in it.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_fresh_detail;
    }

    /**
     * Binds every view and click listener used elsewhere; views that live in ViewStubs are looked
     * up later, once their stub is inflated.
     */
    @Override
    public void initView() {
        leftBack = (ImageView) this.findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        commonTitle = (TextView) this.findViewById(R.id.common_title);
        rightIcon = (TextView) this.findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        contentIsEmpty = (RelativeLayout) this.findViewById(R.id.fresh_content);
        detailImg = (ImageView) this.findViewById(R.id.user_head_icon_detail);
        detailImg.setOnClickListener(this);
        userName = (TextView) this.findViewById(R.id.user_name_detail);
        userName.setOnClickListener(this);
        vMark = (ImageView) this.findViewById(R.id.user_head_icon_detail_mark);
        redMark = (ImageView) this.findViewById(R.id.user_red_icon_detail_mark);
        medalOn = (ImageView) this.findViewById(R.id.fresh_detail_medal_on);
        medalOn.setOnClickListener(this);
        userCollege = (TextView) this.findViewById(R.id.user_college_detail);
        userContent = (ExpandTextView) this.findViewById(R.id.user_content_detail);
        // Long-press copies the raw post content, not the formatted text shown. It returns true to
        // consume the event so no regular click follows, and it does nothing before the post has
        // loaded.
        userContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != freshItem) {
                    PopupHelper.showCopyPopWindow(FreshDetailActivity.this, userContent, 0, null, freshItem.getContent());
                }
                return true;
            }
        });
        userDone = (ImageView) this.findViewById(R.id.user_detail_done);
        userDone.setOnClickListener(this);
        outer_do_ll = (LinearLayout) findViewById(R.id.outer_do_ll);


        reward_iv = (ImageView) findViewById(R.id.reward_iv);
        reward_tv = (TextView) findViewById(R.id.reward_tv);
        praise_iv = (ImageView) findViewById(R.id.praise_iv);
        praise_tv = (TextView) findViewById(R.id.praise_tv);
        praise_ll = (LinearLayout) findViewById(R.id.praise_ll);

        praise_ll.setOnClickListener(this);
        findViewById(R.id.reward_ll).setOnClickListener(this);
        findViewById(R.id.comment_ll).setOnClickListener(this);

        // The cached layout setting defaults to an empty string. Only the exact value "OUTER"
        // shows the separate action row; any other value, including a missing cache entry, shows
        // the single popup trigger userDone.
        String ssj_zt = CacheFactory.loadSpCache("like_btn_space", String.class, "");
        if (TextUtils.equals(ssj_zt, "OUTER")) {
            isOuter = true;
            userDone.setVisibility(View.GONE);
            outer_do_ll.setVisibility(View.VISIBLE);
        } else {
            isOuter = false;
            userDone.setVisibility(View.VISIBLE);
            outer_do_ll.setVisibility(View.GONE);
        }
        userTime = (TextView) this.findViewById(R.id.user_detail_time);
        praiseGrid = (MyGridView) this.findViewById(R.id.praise_grid_list);
        triangleDetail = (ImageView) this.findViewById(R.id.triangle_detail);
        praiseLinear = (LinearLayout) this.findViewById(R.id.linear_praise_grid);
        commentLinear = (LinearLayout) this.findViewById(R.id.linear_comment_list);
        circleDetailBg = (LinearLayout) this.findViewById(R.id.circle_detail_bg);
        nestedScrollView = (NestedScrollView) this.findViewById(R.id.fresh_nest_scroll_view);
        userTagsContainer = (LinearLayout) this.findViewById(R.id.user_tags_container);
        freshRelativeBottom = (RelativeLayout) this.findViewById(R.id.fresh_relative_bottom);
        freshRelativeBottom.setOnClickListener(this);
        freshDetailComment = (TextView) this.findViewById(R.id.fresh_detail_comment);

        reward_grid_list = (MyGridView) this.findViewById(R.id.reward_grid_list);
        linear_reward_grid = (LinearLayout) this.findViewById(R.id.linear_reward_grid);
        reward_line = this.findViewById(R.id.reward_line);
        praise_line = this.findViewById(R.id.praise_line);
    }

    /**
     * Missing extras leave freshId and optId null and position at -1. The login user is captured
     * here, and addPraise, addReward, removePraise, onReply and the comment callbacks later read
     * its fields with no null check.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            freshId = intent.getStringExtra("fresh_id");
            optId = intent.getStringExtra("opt_id");
            position = intent.getIntExtra("classmate_position", -1);
        }
        userInfo = SystemManager.getInstance().getLoginUserInfo();
    }

    /**
     * Order matters: initData calls getIntentData, so freshId is set before getFreshDetail uses
     * it, and initRefreshLayout creates commentList and its adapter before any comment load can
     * deliver results.
     */
    @Override
    protected void executePageLogic() {
        presenter = new FreshCollectPresenter(this);
        freshPresenter = new FreshDetailPresenter(this);
        likePresenter = new LikePresenter(this);
        initData();
        initRefreshLayout();
        freshPresenter.getFreshDetail(freshId);
    }

    /**
     * Sets the title and the "more" icon, creates the two protocols, reads the intent, and wires
     * both user grids to their empty lists. The actual data arrives only after showFreshDetail.
     */
    private void initData() {
        commonTitle.setText("详情");
        // Compound drawables are drawn only when their bounds are set, so the bounds are given the
        // icon's intrinsic minimum size before it is attached.
        Drawable drawable = UIUtils.getDrawable(R.drawable.icon_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightIcon.setCompoundDrawables(drawable, null, null, null);
        likeUserProtocol = new BizProtocol();
        commentProtocol = new BizProtocol();
        getIntentData();
        likeList = new ArrayList<>();
        likeAdapter = new LikeUserAdapter(this);
        likeAdapter.setList(likeList);
        praiseGrid.setAdapter(likeAdapter);
        praiseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserComplete userComplete = (UserComplete) parent.getAdapter().getItem(position);
                if (userComplete != null) {
                    // A type-1 entry is the "load more" placeholder that handlePraiseList appends.
                    // Tapping it advances the page and refetches; any other entry opens that
                    // user's profile.
                    if (userComplete.type == 1) {
                        praisePage += 1;
                        offset = praisePage * 20;
                        getLikeUserList();
                    } else {
                        PageNavigator.startUserPage(FreshDetailActivity.this, userComplete.id, userComplete.userRole);
                    }
                }
            }
        });

        mRewardUserList = new ArrayList<>();
        rewardAdapter = new LikeUserAdapter(this);
        rewardAdapter.setList(mRewardUserList);
        reward_grid_list.setAdapter(rewardAdapter);
        // Same as the like grid: the type-1 placeholder fetches the next reward page, for example
        // offset 20 on the first tap, and real entries open the user page.
        reward_grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserComplete userComplete = (UserComplete) parent.getAdapter().getItem(position);
                if (userComplete != null) {
                    if (userComplete.type == 1) {
                        rewardPage += 1;
                        getRewardUserList(rewardPage * 20);
                    } else {
                        PageNavigator.startUserPage(FreshDetailActivity.this, userComplete.id, userComplete.userRole);
                    }
                }
            }
        });


    }

    /**
     * Limits the name width so the name, badge and tag icons fit on one line. It starts from the
     * screen width minus 90dp, takes 21dp more for the newbie badge, and then takes a per-tag
     * amount when tags exist.
     */
    public void setUserTags(UserComplete user) {
        List<UserTag> tags = user.getTags();
        UserTagRenderer.showRedPersonIcon(this, redMark, tags);
        UserTagRenderer.showUserTags(this, userTagsContainer, tags);
        // Worked example: 3 tags, red mark visible, none in the job category. The width is screen
        // − 90dp − (5 + 21 × 2)dp = screen − 137dp; with the badge it is another 21dp less.
        int maxWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(90);
        if (user.isGetNewbieTaskBadge) {
            maxWidth -= UIUtils.dip2px(21);
        }
        if (!ListUtils.isEmpty(tags)) {
            boolean hasTaskTag = false;
            for (UserTag item : tags) {
                String tagCategoryName = item.tagCategoryName;
                if (TextUtils.equals("职务", tagCategoryName)) {
                    hasTaskTag = true;
                    break;
                }
            }
            // The visibility is read after showRedPersonIcon has run on the same tags. When the
            // red mark is visible, one fewer tag slot is reserved, and a job-category tag reserves
            // an extra 60dp.
            if (redMark.getVisibility() == View.VISIBLE) {
                if (hasTaskTag) {
                    maxWidth -= UIUtils.dip2px(5 + 21 * (tags.size() - 1) + 60);
                } else {
                    maxWidth -= UIUtils.dip2px(5 + 21 * (tags.size() - 1));
                }
            } else {
                if (hasTaskTag) {
                    maxWidth -= UIUtils.dip2px(5 + 21 * tags.size() + 60);
                } else {
                    maxWidth -= UIUtils.dip2px(5 + 21 * tags.size());
                }
            }
        }

        userName.setMaxWidth(maxWidth);
    }

    /**
     * freshItem must already be set; it is dereferenced without a check. isAdmin is set by a
     * whole-id match of the user id in circleAdminUsers and is never reset to false here.
     */
    private void setData() {
        // The admin flag depends on the captured login user; when that user is null, isAdmin keeps
        // its previous value.
        if (null != userInfo) {
            String adminUserStr = freshItem.getCircleAdminUsers();
            if (!TextUtils.isEmpty(adminUserStr)) {
                if (containsWholeId(adminUserStr, userInfo.id)) {
                    isAdmin = true;
                }
            }

        }
        // When the post has no author object, nothing below runs: content, media stub, time line
        // and button states all stay as in the layout.
        UserComplete userComplete = freshItem.user;
        if (null != userComplete) {
            PosterImageLoader.loadUserImage(userComplete.img, detailImg, userComplete.userRole);
            userName.setText(userComplete.getDisplayName() + "");
            setUserTags(userComplete);
            if ("MEDIA".equals(userComplete.userRole)) {
                vMark.setVisibility(View.VISIBLE);
            } else {
                vMark.setVisibility(View.GONE);
            }
            // The medal is only ever shown here, never hidden; its hidden state comes from the
            // layout.
            if (userComplete.isGetNewbieTaskBadge) {
                medalOn.setVisibility(View.VISIBLE);
            }

            userCollege.setText(userComplete.getDisplayRoleInfo() + "");
            // Visibility depends on the raw content field, while the displayed text comes from
            // ContentFormatter applied to the whole item.
            String content = freshItem.content;
            if (TextUtils.isEmpty(content)) {
                userContent.setVisibility(View.GONE);
            } else {
                userContent.setVisibility(View.VISIBLE);
                userContent.setText(ContentFormatter.format(freshItem), true);
            }

            // Inflates one ViewStub; an inflated ViewStub is replaced in the view tree, so
            // findViewById for that stub id returns null afterwards.
            handleMutileTypeView();
            // 外部按钮样式下只显示发布时间
            if (isOuter) {
                userTime.setText(freshItem.publishTime + "");
            } else {
                userTime.setText(freshItem.publishTime +
                        " " + freshItem.circleName);
            }

            // Both calls read flags from freshItem; refreshReward checks for null, while
            // refreshPraise relies on this caller having set freshItem.
            refreshReward();
            refreshPraise();

        }
    }

    /**
     * Checks whether id occurs in list as a whole token. Each occurrence counts only when the
     * characters on both sides are string edges or non-id characters (anything except letters,
     * digits, '-' and '_'). A null or empty id matches nothing.
     */
    private static boolean containsWholeId(String list, String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        int from = list.indexOf(id);
        while (from >= 0) {
            int end = from + id.length();
            boolean startOk = from == 0 || !isIdChar(list.charAt(from - 1));
            boolean endOk = end == list.length() || !isIdChar(list.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // The search restarts one character past the current hit so overlapping candidates are
            // still seen. For list "a12,123" and id "12": the hit at index 1 follows 'a'; the hit
            // at 4 is followed by '3'; no further hit, so the result is false.
            from = list.indexOf(id, from + 1);
        }
        return false;
    }

    /**
     * Characters that may belong to an id; a match next to any of them is treated as part of a
     * longer id.
     */
    private static boolean isIdChar(char c) {
        return Character.isLetterOrDigit(c) || c == '-' || c == '_';
    }

    /**
     * Derives all section visibility from the list sizes, counting a null list as 0. The whole
     * panel and its triangle are hidden only when all three lists are empty. Each section and its
     * divider follow their own list.
     */
    private void handleBgByList() {
        int likeListSize = likeList != null ? likeList.size() : 0;
        int commentListSize = commentList != null ? commentList.size() : 0;
        int rewardListSize = mRewardUserList != null ? mRewardUserList.size() : 0;

        if (likeListSize == 0 && commentListSize == 0 && rewardListSize == 0) {
            triangleDetail.setVisibility(View.GONE);
            circleDetailBg.setVisibility(View.GONE);
        } else {
            triangleDetail.setVisibility(View.VISIBLE);
            circleDetailBg.setVisibility(View.VISIBLE);
        }

        if (commentListSize != 0) {
            commentLinear.setVisibility(View.VISIBLE);
        } else {
            commentLinear.setVisibility(View.GONE);
        }

        if (likeListSize != 0) {
            praiseLinear.setVisibility(View.VISIBLE);
            praise_line.setVisibility(View.VISIBLE);
        } else {
            praiseLinear.setVisibility(View.GONE);
            praise_line.setVisibility(View.GONE);
        }

        if (rewardListSize != 0) {

            linear_reward_grid.setVisibility(View.VISIBLE);
            reward_line.setVisibility(View.VISIBLE);
        } else {

            linear_reward_grid.setVisibility(View.GONE);
            reward_line.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh and load-more both start disabled. Load-more is switched later through the
     * wrapper's updateLoadMoreFor... calls, which receive each page's size. onRefresh is left
     * empty because refresh is never enabled.
     */
    private void initRefreshLayout() {
        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh_comment);
        refreshWrapper = new TwinklingRefreshWrapper(refresh, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (!ListUtils.isEmpty(commentList)) {
                    timeValue = commentList.get(commentList.size() - 1).timeValue;
                }
                getCommentList();
            }
        });
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);
        recyclerView = (RecyclerView) findViewById(R.id.comment_recycler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration());
        // Nested scrolling is off so the comment list scrolls as part of the outer
        // NestedScrollView, which is what getCommentListFromReplyActivity scrolls to reach a
        // comment.
        recyclerView.setNestedScrollingEnabled(false);
        commentList = new ArrayList<>();
        commentAdapter = new FreshCommentAdapter(this, commentList, this);
        commentAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(commentAdapter);

    }

    /**
     * Fetches one page of 20 comments after timeValue on the long pool and merges it on the main
     * thread. A null result posts nothing, so neither the load-more state nor the section
     * visibility changes.
     */
    private void getCommentList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Comment> commentListLocal = commentProtocol.getCommentList(freshId,
                        20, timeValue);
                if (commentListLocal != null) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (commentListLocal != null) {
                                int size = commentListLocal.size();
                                // A full page (20) leaves isBottom unchanged. A page of 1 to 19,
                                // or an empty page, marks the end; for example 12 results mean no
                                // further page exists.
                                if (size > 0) {
                                    commentList.addAll(commentListLocal);
                                    if (size < 20) {
                                        isBottom = true;
                                    }
                                } else if (size == 0) {
                                    isBottom = true;
                                }
                                refreshWrapper.updateLoadMoreForMediumList(size);
                                commentAdapter.notifyDataSetChanged();
                            }
                            handleBgByList();
                        }
                    });
                }
            }
        });

    }

    /**
     * Loads up to 1000 comments in one request so the comment named by optId can be located and
     * scrolled to. It runs only from showFreshDetail, and only when optId is non-empty.
     */
    private void getCommentListFromReplyActivity() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Comment> commentListLocal = commentProtocol.getCommentList(freshId,
                        1000, timeValue);
                if (commentListLocal != null) {
                    // optPosition is the index within this fetched batch. It equals the index in
                    // commentList only because the list is still empty when the batch is appended
                    // below. When no id matches, it stays -1.
                    for (int i = 0; i < commentListLocal.size(); i++) {
                        Comment comment = commentListLocal.get(i);
                        if (comment != null) {
                            if (optId.equals(comment.id)) {
                                optPosition = i;
                                break;
                            }
                        }
                    }


                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same end-of-list rule as getCommentList but with a 1000 threshold.
                            // Here the visibility update runs only for a non-empty batch.
                            int size = commentListLocal.size();
                            if (size > 0) {
                                commentList.addAll(commentListLocal);
                                if (size < 1000) {
                                    isBottom = true;
                                }
                                handleBgByList();
                            } else if (size == 0) {
                                isBottom = true;
                            }
                            refreshWrapper.updateLoadMoreForLongList(size);
                            commentAdapter.notifyDataSetChanged();

                            // Makes the bottom bar show the reply target's name, so tapping it
                            // replies to that comment; see the fresh_relative_bottom case in
                            // onClick.
                            if (optPosition >= 0) {
                                Comment clickComment = commentList.get(optPosition);
                                if (clickComment != null) {
                                    UserSimple commenter = clickComment.commenter;
                                    if (commenter != null) {
                                        freshDetailComment.setText("回复" + commenter.getDisplayName() + ":");
                                    }
                                }
                            }


                            // The 500 ms delay gives the RecyclerView time to lay out the new
                            // rows. The target row's on-screen y minus 60dp becomes the scroll
                            // position. When that child view does not exist yet, no scroll
                            // happens.
                            UIUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View view = recyclerView.getChildAt(optPosition);
                                    if (view != null) {
                                        int[] outLocation = new int[2];
                                        view.getLocationOnScreen(outLocation);
                                        nestedScrollView.smoothScrollTo(0, outLocation[1] - UIUtils.dip2px(60));
                                    }
                                }
                            }, 500);
                        }
                    });
                }
            }
        });

    }

    /**
     * Inflates exactly one content stub by structure type. GRAPHIC with no short video shows a
     * nine-image grid, GRAPHIC with a video shows a single cover, CUSTOM shows a link card, and
     * REFER picks LIVE, NEWS, VIDEO or a default stub. Other structure types inflate nothing.
     */
    private void handleMutileTypeView() {
        String structType = freshItem.freshStructType;
        String type = "";
        final FreshResource reference = freshItem.reference;
        if (reference != null) {
            type = reference.resourceType;
        }
        // getSmallVideoUrl decides between the image grid and the video cover; the two GRAPHIC
        // branches test the same value with opposite results.
        if (STRUCT_TYPE_COMMON.equals(structType) && TextUtils.isEmpty(freshItem.getSmallVideoUrl())) {
            ViewStub nineGridStubCommon = (ViewStub) findViewById(R.id.nine_grid_stub);
            nineGridStubCommon.inflate();
            NineGridLayoutImpl userNineGridView = (NineGridLayoutImpl) findViewById(R.id.user_nine_grid_view);
            String imgUrls = freshItem.imgUrls;
            if (TextUtils.isEmpty(imgUrls)) {
                userNineGridView.setVisibility(View.GONE);
            } else {
                userNineGridView.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<String>();
                String[] urls = null;
                // A comma-separated value becomes one URL per piece, for example "a.jpg,b.jpg"
                // gives two. String.split drops trailing empty pieces, so "a.jpg," gives one. A
                // value without commas is kept as a single URL.
                if (imgUrls.contains(",")) {
                    urls = imgUrls.split(",");
                } else {
                    urls = new String[]{imgUrls};
                }
                int length = urls.length;
                for (int i = 0; i < length; i++) {
                    list.add(urls[i]);
                }
                userNineGridView.setUrlList(list);
                userNineGridView.setNineGridClickListener(new NineGridClickListener() {
                    @Override
                    public void onClickImage(int currentIndex, String url, List<String> urls) {
                        PhotoActivity.openPhotoAblum(FreshDetailActivity.this, urls, null, currentIndex);
                    }
                });
            }

        } else if (STRUCT_TYPE_COMMON.equals(structType) && !TextUtils.isEmpty(freshItem.getSmallVideoUrl())) {
            // For a short video the whole imgUrls string is used as one cover URL, without
            // splitting. Tapping the cover records a view-video event and then opens the preview
            // player.
            ViewStub shortVideoStub = (ViewStub) findViewById(R.id.short_video_stub);
            shortVideoStub.inflate();

            NineGridLayoutImpl videoCover = (NineGridLayoutImpl) findViewById(R.id.short_video_cover);
            String imgUrls = freshItem.imgUrls;
            List<String> list = new ArrayList<String>();
            list.add(imgUrls);

            videoCover.setUrlList(list);
            videoCover.setNineGridClickListener(new NineGridClickListener() {
                @Override
                public void onClickImage(int currentIndex, String url, List<String> urls) {
                    ShenCeHelper.track(ShenCeEvent.VIEW_VIDEO.getActionName(), new ViewVideoEventProperty("同学圈详情").toJsonObject());
                    PageNavigator.startVideoPreview(FreshDetailActivity.this, freshItem.getSmallVideoUrl(), true);
                }
            });

        } else if (STRUCT_TYPE_CUSTOM.equals(structType)) {
            // STRUCT_TYPE is set before the click listener is attached, so onClick can route a
            // link-card tap to the custom-resource branch.
            STRUCT_TYPE = STRUCT_TYPE_CUSTOM;
            ViewStub customStub = (ViewStub) findViewById(R.id.custom_stub);
            customStub.inflate();
            ImageView linkIcon = (ImageView) findViewById(R.id.link_icon);
            TextView linkContent = (TextView) findViewById(R.id.link_content);
            TextView linkContentTag = (TextView) findViewById(R.id.link_content_tag);
            LinearLayout linearLink = (LinearLayout) findViewById(R.id.linear_link);
            linearLink.setOnClickListener(this);
            FreshCustomRes freshCustomRes = freshItem.customRes;
            if (null != freshCustomRes) {
                // With no linked circle name, the card shows the plain title and a default link
                // icon. Otherwise it shows the circle tag and prefixes the title with
                // TextIndentUtils' indent, built from linkContent.
                if (TextUtils.isEmpty(freshCustomRes.linkCircleName)) {

                    linkContent.setText(freshCustomRes.title);
                    linkContentTag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(freshCustomRes.img)) {
                        ImageLoader.getInstance().displayImage(PosterImageLoader.toSmallUrl(freshCustomRes.img), linkIcon, ImageOptions.NORMAL_OPTIONS);
                    } else {
                        linkIcon.setImageResource(R.drawable.default_link);
                    }

                } else {
                    // A missing image uses a different placeholder drawable than the no-circle
                    // case above.
                    if (!TextUtils.isEmpty(freshCustomRes.img)) {
                        ImageLoader.getInstance().displayImage(PosterImageLoader.toSmallUrl(freshCustomRes.img), linkIcon, ImageOptions.NORMAL_OPTIONS);
                    } else {
                        linkIcon.setImageResource(R.drawable.share_no_img);
                    }
                    linkContentTag.setVisibility(View.VISIBLE);
                    linkContentTag.setText(freshCustomRes.linkCircleName + "");
                    String indent = TextIndentUtils.buildIndentPrefix(linkContent);
                    linkContent.setText(indent + freshCustomRes.title);
                }
            }

        } else if (STRUCT_TYPE_REFER.equals(structType)) {
            // Live reference: tapping the cover opens videoAddress in BrowsePageActivity, and the
            // liveState value picks the label text. A liveState outside the three known values
            // leaves the label as laid out.
            if (RESOURCE_TYPE_LIVE.equals(type)) {
                final ViewStub liveStub = (ViewStub) findViewById(R.id.live_stub);
                liveStub.inflate();
                ImageView liveImg = (ImageView) findViewById(R.id.video_cover);
                liveImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowsePageActivity.open("", reference.videoAddress, false, "", false);
                    }
                });
                TextView liveState = (TextView) findViewById(R.id.live_state);

                View layout_live_mark = findViewById(R.id.layout_live_mark);

                // liveResource and reference are the same freshItem.reference object, read twice.
                FreshResource liveResource = freshItem.reference;
                if (null != reference) {
                    ImageLoader.getInstance().displayImage(liveResource.imgUrl, liveImg, ImageOptions.NORMAL_OPTIONS);
                    layout_live_mark.setVisibility(View.VISIBLE);
                    if ("LIVE".equals(liveResource.liveState)) {

                        liveState.setText("即将开始");

                    } else if ("LIVEIN".equals(liveResource.liveState)) {

                        liveState.setText("LIVE");

                    } else if ("LIVEEND".equals(liveResource.liveState)) {

                        liveState.setText("回放");
                    }
                }
            } else if (RESOURCE_TYPE_NEWS.equals(type)) {
                // NEWS reuses the custom link-card layout. Setting STRUCT_TYPE makes onClick
                // follow the news URLs instead of the custom-resource links.
                STRUCT_TYPE = RESOURCE_TYPE_NEWS;
                ViewStub customStub = (ViewStub) findViewById(R.id.custom_stub);
                customStub.inflate();
                ImageView linkIcon = (ImageView) findViewById(R.id.link_icon);
                TextView linkContent = (TextView) findViewById(R.id.link_content);
                LinearLayout linearLink = (LinearLayout) findViewById(R.id.linear_link);
                linearLink.setOnClickListener(this);
                FreshResource res = freshItem.reference;
                if (null != res) {
                    if (!TextUtils.isEmpty(res.imgUrl)) {
                        ImageLoader.getInstance().displayImage(res.imgUrl, linkIcon, ImageOptions.NORMAL_OPTIONS);
                    }

                    linkContent.setText(res.title);
                }
            } else if (RESOURCE_TYPE_VIDEO.equals(type)) {
                // Video reference: the cover opens VideoPlayActivity and passes videoShareCode
                // under the "video_url" extra. The click listener is attached only when the
                // reference exists.
                ViewStub videoStub = (ViewStub) findViewById(R.id.video_stub);
                videoStub.inflate();
                ImageView videoImg = (ImageView) findViewById(R.id.video_img);
                final FreshResource res = freshItem.reference;
                if (null != res) {

                    if (!TextUtils.isEmpty(res.imgUrl)) {
                        ImageLoader.getInstance().displayImage(res.imgUrl, videoImg, ImageOptions.NORMAL_OPTIONS);
                    }
                    videoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FreshDetailActivity.this, VideoPlayActivity.class);
                            intent.putExtra("video_url", res.videoShareCode);
                            startActivity(intent);

                        }
                    });
                }

            } else {
                // Any other resource type, including an empty one from a missing reference, shows
                // the default placeholder stub.
                ViewStub defaultStub = (ViewStub) findViewById(R.id.default_stub);
                defaultStub.inflate();
            }
        }
    }

    /**
     * Builds a fresh popup on every call. Items 0 and 1 are relabelled from the current like and
     * reward flags before showing, and the click positions map to like (0), reward (1) and comment
     * (2).
     */
    protected void showPopUpWindow() {
        if (freshItem == null) {
            return;
        }
        SnsPopupWindow snsPopupWindow = new SnsPopupWindow(this);
        if (freshItem.isLike()) {
            snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
        } else {
            snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
        }
        if (freshItem.isReward) {
            snsPopupWindow.getmActionItems().get(1).mTitle = "已赏";
        } else {
            snsPopupWindow.getmActionItems().get(1).mTitle = "打赏";
        }
        snsPopupWindow.update();
        snsPopupWindow.showPopupWindow(userDone);
        snsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(TitledDrawable item, int position) {
                if (position == 0) {
                    like();
                } else if (position == 1) {
                    if (!freshItem.isReward) {
                        reward();
                    } else {
                        alertWarn(R.string.fresh_already_rewarded_notice);
                    }
                } else if (position == 2) {
                    // Choosing comment from the popup drops any pending reply target and restores
                    // the default bar hint, so the new comment is top-level.
                    if (optPosition >= 0) {
                        optPosition = -1;
                        freshDetailComment.setText("写评论");
                    }
                    comment();
                }

            }
        });
    }


    /**
     * Rewarded posts show the highlight colour and the rewarded label; others show grey with the
     * reward label.
     */
    private void refreshReward() {
        if (freshItem != null) {
            if (freshItem.isReward) {
                reward_iv.setColorFilter(Color.parseColor("#52C7CA"));
                reward_tv.setTextColor(Color.parseColor("#52C7CA"));
                reward_tv.setText("已赏");
            } else {
                reward_iv.setColorFilter(Color.parseColor("#cccccc"));
                reward_tv.setTextColor(Color.parseColor("#cccccc"));
                reward_tv.setText("打赏");
            }
        }
    }

    /**
     * Same styling rule as refreshReward, driven by isLike(); it has no null check, so freshItem
     * must be loaded.
     */
    protected void refreshPraise() {
        if (freshItem.isLike()) {
            praise_iv.setColorFilter(Color.parseColor("#52C7CA"));
            praise_tv.setTextColor(Color.parseColor("#52C7CA"));
            praise_tv.setText("已赞");
        } else {
            praise_iv.setColorFilter(Color.parseColor("#cccccc"));
            praise_tv.setTextColor(Color.parseColor("#cccccc"));
            praise_tv.setText("赞");
        }
    }

    /**
     * The rewarding flag blocks a second request while one is pending; a repeat tap only shows the
     * "too frequent" toast. The flag is cleared on both success and error, so another attempt is
     * possible after a failure.
     */
    private void reward() {
        if (null != freshItem) {
            if (freshItem.isRewarding()) {
                Toast.makeText(this, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
                return;
            } else {
                freshItem.setRewarding(true);
                UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
                HashMap<String, String> options = new HashMap<>(1);
                options.put("id", freshItem.freshId);
                options.put("rewardType", "FRESH");
                ApiClient.getInstance().subscribeWrapper(userApi.reward(options), new ResultObserver<Object>() {
                    @Override
                    public void onNextDo(Object o) {
                        if (freshItem.user != null) {
                            alertSuccess(ActivityResolver.getRewardSuccessMsg(freshItem.user.getAliasThenName()));
                        } else {
                            alertSuccess(ActivityResolver.getRewardSuccessMsg(null));
                        }
                        // On success the post is marked rewarded and the current user is prepended
                        // to the reward list before visibility is recomputed; rewardNum is left
                        // unchanged here.
                        freshItem.setRewarding(false);
                        freshItem.isReward = true;
                        refreshReward();
                        addReward();
                        handleBgByList();

                        ShenCeHelper.track(ShenCeEvent.SEND_GOLDCOIN.getActionName(), new SendGoldCoinEventProperty("新鲜事").toJsonObject());
                    }

                    @Override
                    public void onError(Throwable e) {
                        alertWarn(getApiErrorMsg(e));
                        freshItem.setRewarding(false);
                    }
                });

            }
        }
    }

    /**
     * Shows any earned coins first, then always clears the liking flag so the next tap is
     * accepted. The liked state, count and like list change only when isLike is true.
     */
    @Override
    public void showLikeState(boolean isLike, PublishResult publishResult, ViewHolder holder, Object obj) {
        if (publishResult != null) {
            if (publishResult.getScore() != 0) {
                alertSuccess(UIUtils.getString(R.string.do_like_gold, Integer.valueOf(publishResult.getScore())));
            }
        }

        freshItem.setLiking(false);
        if (isLike) {
            // Inside this branch the expression flips the liked state; the counter and the list
            // then follow the new state.
            freshItem.isLike = isLike ? !freshItem.isLike : freshItem.isLike;
            refreshPraise();
            if (freshItem.isLike()) {
                freshItem.likeNum++;
                addPraise();
                JumpUtils.showNewbieBadgeDialog(this);
            } else {
                // The count is floored at 0, so unliking a post whose count is already 0 leaves it
                // at 0 rather than -1.
                if (freshItem.likeNum >= 1) {
                    freshItem.likeNum--;
                } else {
                    freshItem.likeNum = 0;
                }
                removePraise();
            }
            handleBgByList();
        }

    }

    /**
     * Ignores taps until the post has loaded. While a request is pending (isLiking) it only shows
     * the "too frequent" toast; otherwise it marks a request pending and asks the presenter to
     * apply the reverse of the current state.
     */
    protected void like() {
        if (freshItem != null) {
            if (freshItem.isLiking()) {
                Toast.makeText(this, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
                return;
            } else {
                freshItem.setLiking(true);
                // The operation is chosen from the current flag: "UNDO" for a liked post, "DO"
                // otherwise.
                String op = freshItem.isLike ? "UNDO" : "DO";
                likePresenter.doLike(op, null, freshItem, freshItem.freshId);
            }
        }
    }

    /**
     * Builds a like-list entry from the captured login user and inserts it at index 0, so the
     * user's own like appears first without refetching.
     */
    protected void addPraise() {
        UserComplete userComplete = new UserComplete();
        userComplete.id = userInfo.id;
        userComplete.name = userInfo.name;
        userComplete.alias = userInfo.alias;
        userComplete.img = userInfo.img;
        userComplete.backgroundImg = userInfo.backgroundImg;
        userComplete.gender = userInfo.gender;
        userComplete.userRole = userInfo.userRole;
        likeList.add(0, userComplete);
        likeAdapter.notifyDataSetChanged();
    }

    /**
     * Same as addPraise but for the reward list; rewardAdapter shows the new first entry after the
     * notify.
     */
    protected void addReward() {
        UserComplete userComplete = new UserComplete();
        userComplete.id = userInfo.id;
        userComplete.name = userInfo.name;
        userComplete.alias = userInfo.alias;
        userComplete.img = userInfo.img;
        userComplete.backgroundImg = userInfo.backgroundImg;
        userComplete.gender = userInfo.gender;
        userComplete.userRole = userInfo.userRole;
        mRewardUserList.add(0, userComplete);
        rewardAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the first entry whose id equals the login user's id. Breaking right after the remove
     * also stops the for-each loop before its iterator is used on the changed list.
     */
    protected void removePraise() {
        if (!ListUtils.isEmpty(likeList)) {
            for (UserComplete userComplete : likeList) {
                if (userInfo.id.equals(userComplete.id)) {
                    likeList.remove(userComplete);
                    break;
                }
            }
            likeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The result goes through handlePraiseList on the main thread. A null list posts nothing, so a
     * failed request leaves the grid and the page counter as they were.
     */
    private void getLikeUserList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<UserComplete> userCompleteList = likeUserProtocol.getLikeUserList(freshId, offset);
                if (userCompleteList != null) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            handlePraiseList(userCompleteList);
                        }
                    });

                }
            }
        });
    }

    /**
     * Requests 20 reward users from the given offset; only successful results are handled here.
     */
    private void getRewardUserList(int offset) {
        UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
        ApiClient.getInstance().subscribeWrapper(userApi.getFreshRewardUserList(freshId, 20, offset), new ResultObserver<List<UserComplete>>() {
            @Override
            public void onNextDo(List<UserComplete> userCompleteList) {
                handleRewardList(userCompleteList);
            }
        });
    }

    /**
     * Merges one reward page. A trailing placeholder is dropped first, the page is appended, and a
     * new type-1 placeholder is added after a full page unless the list size already equals
     * rewardNum. An empty page only removes the placeholder.
     */
    private void handleRewardList(List<UserComplete> userCompleteList) {
        int size = userCompleteList.size();
        if (mRewardUserList.size() > 0) {
            UserComplete item = mRewardUserList.get(mRewardUserList.size() - 1);
            if (item != null && item.type == 1) {
                mRewardUserList.remove(item);
            }
        }
        // A full page may be followed by more, so a placeholder is added unless the list size
        // already equals rewardNum. A short page ends paging and gets no placeholder.
        if (size >= 20) {
            mRewardUserList.addAll(userCompleteList);
            if (mRewardUserList.size() != freshItem.rewardNum) {
                UserComplete userComplete = new UserComplete();
                userComplete.type = 1;
                mRewardUserList.add(userComplete);
            }
        } else if (size > 0 && size < 20) {
            mRewardUserList.addAll(userCompleteList);
        }
        // The adapter's remaining count is the total minus the entries shown, adding back 1 for
        // the placeholder. For rewardNum 45 after one full page, the list holds 21 entries, so 45
        // − 21 + 1 = 25 users remain.
        rewardAdapter.setLikeTotalNum(freshItem.rewardNum - mRewardUserList.size() + 1);
        rewardAdapter.notifyDataSetChanged();

        handleBgByList();
    }

    /**
     * Same merge as handleRewardList but for likes, checked against likeNum. For likeNum 30 after
     * a page of 20 plus a placeholder, the remaining count is 30 − 21 + 1 = 10.
     */
    private void handlePraiseList(List<UserComplete> userCompleteList) {
        int size = userCompleteList.size();
        if (likeList.size() > 0) {
            UserComplete item = likeList.get(likeList.size() - 1);
            if (item != null && item.type == 1) {
                likeList.remove(item);
            }
        }
        if (size >= 20) {
            likeList.addAll(userCompleteList);
            if (likeList.size() != freshItem.likeNum) {
                UserComplete userComplete = new UserComplete();
                userComplete.type = 1;
                likeList.add(userComplete);
            }
        } else if (size > 0 && size < 20) {
            likeList.addAll(userCompleteList);
        }
        // When the last page is short there is no placeholder, so the value is the remaining users
        // plus one.
        likeAdapter.setLikeTotalNum(freshItem.likeNum - likeList.size() + 1);
        likeAdapter.notifyDataSetChanged();

        handleBgByList();
    }

    /**
     * Opens the comment dialog for a top-level comment. The static result callback is registered
     * before startActivity so a posted comment reports back to this page, and the comment is
     * appended from local data without refetching.
     */
    protected void comment() {
        Intent intent = new Intent(this, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", false);
        intent.putExtra("fresh_id", freshId);
        intent.putExtra("hint", "写评论");
        intent.putExtra("hostType", "fresh");
        // The callback builds the comment locally, with the current user as commenter and a fixed
        // "just now" time, and increments commentNum. The list and adapter changes are posted to
        // the main thread.
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String id, String imgUrl, String content) {
                freshItem.commentNum++;
                final Comment comment = new Comment();
                comment.id = id;
                // A returned image path is relative; a fixed host prefix is prepended to form the
                // image URL.
                if (StringUtil.isNotEmpty(imgUrl)) {
                    comment.imgUrl = "http://img.media.example" + imgUrl;
                }
                comment.content = content;
                UserSimple userSimple = new UserSimple();
                userSimple.id = userInfo.id;
                userSimple.name = userInfo.name;
                userSimple.alias = userInfo.alias;
                userSimple.img = userInfo.img;
                userSimple.gender = userInfo.gender;
                userSimple.userRole = userInfo.userRole;
                comment.commenter = userSimple;
                comment.publishTime = "刚刚";
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The comment is appended only after every server page has loaded;
                        // otherwise it would appear before comments that are still unfetched.
                        // Load-more is updated with size 0.
                        if (isBottom) {
                            commentList.add(comment);
                            refreshWrapper.updateLoadMoreForMediumList(0);
                            commentAdapter.notifyDataSetChanged();
                        }
                        handleBgByList();
                    }
                });
                JumpUtils.showNewbieBadgeDialog(FreshDetailActivity.this);
            }
        });
        startActivity(intent);
    }

    /**
     * Opens the dialog in reply mode. The target comment's id goes under the "fresh_id" extra, and
     * the hint names the target's commenter. The reply is built locally like in comment(), with
     * commentee set to the commenter being answered.
     */
    private void reply(final Comment commentt) {
        Intent intent = new Intent(this, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", true);
        // In reply mode this extra carries the comment id, not the post id.
        intent.putExtra("fresh_id", commentt.id);
        intent.putExtra("hint", "回复" + commentt.commenter.getDisplayName() +
                "：");
        intent.putExtra("hostType", "fresh");
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String id, String imgUrl, String content) {
                freshItem.commentNum++;
                final Comment comment = new Comment();
                comment.id = id;
                if (StringUtil.isNotEmpty(imgUrl)) {
                    comment.imgUrl = "http://img.media.example" + imgUrl;
                }
                comment.content = content;
                UserSimple userSimple = new UserSimple();
                userSimple.id = userInfo.id;
                userSimple.alias = userInfo.alias;
                userSimple.name = userInfo.name;
                userSimple.img = userInfo.img;
                userSimple.gender = userInfo.gender;
                userSimple.userRole = userInfo.userRole;
                comment.commenter = userSimple;
                comment.publishTime = "刚刚";
                comment.commentee = commentt.commenter;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isBottom) {
                            commentList.add(comment);
                            commentAdapter.notifyDataSetChanged();
                            refreshWrapper.updateLoadMoreForMediumList(0);
                        }
                    }
                });
                JumpUtils.showNewbieBadgeDialog(FreshDetailActivity.this);
            }
        });
        startActivity(intent);

    }

    /**
     * Deletes on the long pool with a new BizProtocol. Success is judged only by the response text
     * containing the comment id; in that case commentNum drops, floored at 0, and the removal is
     * posted to the main thread. Any other response changes nothing and shows nothing.
     */
    protected void delComment(final Comment comment) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                BizProtocol bizProtocol = new BizProtocol();
                String result = bizProtocol.deleteComment(comment.id);
                if(!TextUtils.isEmpty(result)) {
                    if(result.contains(comment.id)) {
                        if (freshItem.commentNum >= 1) {
                            freshItem.commentNum--;
                        }else {
                            freshItem.commentNum = 0;
                        }
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                commentList.remove(comment);
                                commentAdapter.notifyDataSetChanged();
                                handleBgByList();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * This page hosts no fragments, so the base-class hook returns null.
     */
    @Override
    protected BaseFragment createFragment(int position, boolean reCreate) {
        return null;
    }

    /**
     * Tapping a comment row uses the same routing as the adapter's reply callback: delete for
     * one's own comment, a delete-or-reply sheet for admins, or reply.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Comment comment = commentList.get(position);
        if (comment != null) {
            onReply(comment);
        }

    }

    /**
     * Returning false leaves long presses unhandled here.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Sheet for the user's own comment, with delete only. It is built on the foreground activity
     * taken from BaseActivity rather than on this instance.
     */
    private void showDelDialog(final Comment comment) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(BaseActivity.getForegroundActivity()).dv();
        actionSheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                delComment(comment);
            }
        });
        actionSheetDialog.show();
    }

    /**
     * Admin sheet for someone else's comment, offering delete plus reply.
     */
    private void showReplyDelDialog(final Comment comment) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(BaseActivity.getForegroundActivity()).dv();
        actionSheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                delComment(comment);
            }
        });
        actionSheetDialog.a("回复", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                reply(comment);
            }
        });
        actionSheetDialog.show();
    }

    /**
     * Routes clicks on all views registered in initView and in the inflated link card.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_link: {
                if (null != freshItem) {
                    if (STRUCT_TYPE.equals(STRUCT_TYPE_CUSTOM)) {
                        FreshCustomRes freshCustomRes = freshItem.customRes;
                        if (null != freshCustomRes) {
                            // A custom link with a linked post id opens the consult detail page,
                            // passing both the URL and that id. Without it, a non-empty linkUrl is
                            // opened through JumpUtils. With neither, the tap does nothing.
                            if (!TextUtils.isEmpty(freshCustomRes.linkFreshId)) {
                                PageNavigator.startConsultDetail(this, freshCustomRes.linkUrl, freshCustomRes.linkFreshId);

                            } else {
                                if (!TextUtils.isEmpty(freshCustomRes.linkUrl)) {
                                    JumpUtils.jumpByUrl(this, freshCustomRes.linkUrl);
                                }
                            }
                        }
                    } else if (STRUCT_TYPE.equals(RESOURCE_TYPE_NEWS)) {
                        FreshResource freshResource = freshItem.reference;
                        if (null != freshResource) {
                            // A news reference prefers localUrl and falls back to srcUrl.
                            if (!TextUtils.isEmpty(freshResource.localUrl)) {
                                JumpUtils.jumpByUrl(this, freshResource.localUrl);
                            } else if (!TextUtils.isEmpty(freshResource.srcUrl)) {
                                JumpUtils.jumpByUrl(this, freshResource.srcUrl);
                            }
                        }
                    }

                }
            }
            break;

            case R.id.praise_ll: {
                like();
            }
            break;
            // The separate reward button follows the popup's rule: reward only when not yet
            // rewarded, otherwise a warning.
            case R.id.reward_ll: {
                if (null != freshItem) {
                    if (!freshItem.isReward) {
                        reward();
                    } else {
                        alertWarn(R.string.fresh_already_rewarded_notice);
                    }
                }
            }
            break;
            // The separate comment button always writes a top-level comment, clearing any pending
            // reply target first.
            case R.id.comment_ll: {
                if (optPosition >= 0) {
                    optPosition = -1;
                    freshDetailComment.setText("写评论");
                }
                comment();
            }
            break;
            case R.id.fresh_detail_medal_on: {
                Intent intent = new Intent(this, NeophyteActivity.class);
                this.startActivity(intent);
            }
            break;

            case R.id.left_icon: {
                this.finish();
            }
            break;
            // The "more" sheet needs the loaded post, so taps before loading are ignored.
            case R.id.right_icon: {
                if (freshItem != null) {
                    initSheetDialog();
                }
            }
            break;

            case R.id.user_head_icon_detail: {
                if (null != freshItem) {
                    UserComplete user = freshItem.user;
                    if (null != user) {
                        PageNavigator.startUserPage(this, user.id, user.userRole);
                    }
                }
            }
            break;
            case R.id.user_name_detail: {
                if (null != freshItem) {
                    UserComplete user = freshItem.user;
                    if (null != user) {
                        PageNavigator.startUserPage(this, user.id, user.userRole);
                    }
                }
            }
            break;
            case R.id.user_detail_done: {
                showPopUpWindow();
            }
            break;


            // The hint is reset first. A valid reply target is consumed and replied to; a target
            // index past the list end leaves optPosition set and opens nothing. With no target, a
            // top-level comment is written.
            case R.id.fresh_relative_bottom: {
                freshDetailComment.setText("写评论");
                if (optPosition >= 0) {
                    if (commentList != null && (commentList.size() - 1) >= optPosition) {
                        Comment comment = commentList.get(optPosition);
                        if (comment != null) {
                            optPosition = -1;
                            reply(comment);
                        }
                    }

                } else {
                    comment();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void showCollectList(List<FreshCollectVo> list) {
    }

    /**
     * Flips the local collect flag and shows the matching toast, then broadcasts the post id so
     * other screens can refresh their collect state.
     */
    @Override
    public void showCollect(int position) {

        if (freshItem != null) {
            if (freshItem.isCollect) {
                freshItem.isCollect = false;
                Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                freshItem.isCollect = true;
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
            }

            sendBroadcastForCollect(freshId);
        }

    }

    /**
     * Handles three outcomes. A post is rendered and its likes, rewards and comments are loaded.
     * "fresh_not_exist" replaces the content with a deleted-post placeholder. "permission_denied"
     * shows a full-screen dialog. Any other error does nothing visible.
     */
    @Override
    public void showFreshDetail(FreshItem freshItem,String errorMsg) {
        if (freshItem != null) {
            this.freshItem = freshItem;
            setData();
            getLikeUserList();
            getRewardUserList(0);
            // Without a target comment, comments load in pages of 20; with one, they load in a
            // single large batch so it can be located.
            if (TextUtils.isEmpty(optId)) {
                getCommentList();
            } else {
                getCommentListFromReplyActivity();
            }

        }else if("fresh_not_exist".equals(errorMsg)){

            // The content area is hidden and the not-exist stub is inflated and filled with the
            // deleted-post image and text.
            contentIsEmpty.setVisibility(View.GONE);
            ViewStub viewStub = (ViewStub) findViewById(R.id.fresh_is_not_exist);
            viewStub.inflate();
            ImageView emptyImg = (ImageView) findViewById(R.id.empty_img);
            emptyImg.setImageResource(R.drawable.content_is_empty);
            TextView emptyTip = (TextView) findViewById(R.id.empty_tip);
            emptyTip.setText(UIUtils.getString(R.string.fresh_is_deleted));

        }else if ("permission_denied".equals(errorMsg)) {
            //弹出框，切换至同学圈
            final Dialog dialog = DialogUtils.createFullScreenDialog(FreshDetailActivity.this, R.layout.layout_perssion_dialog);
            dialog.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acknowledging goes to home tab 1, closes the dialog and finishes this page,
                    // so the user never stays on a post they cannot view.
                    PageNavigator.startHomeTab(FreshDetailActivity.this, 1);
                    dialog.dismiss();
                    dialog.cancel();
                    FreshDetailActivity.this.finish();
                }
            });
            dialog.show();
        }


    }


    /**
     * The local broadcast reaches only receivers in this app process that are registered for
     * "action.refresh.collect".
     */
    private void sendBroadcastForCollect(String freshId) {
        Intent intent = new Intent("action.refresh.collect");
        intent.putExtra("fresh_id", freshId);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }

    /**
     * Builds the "more" sheet each time. When the login user or the author is missing, it shows
     * only the title. Otherwise it offers share, collect or uncollect, copy (only for non-empty
     * content), and then delete for the author, delete plus report for an admin, or report for
     * anyone else.
     */
    private void initSheetDialog() {
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        UserComplete userComplete = freshItem.user;
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).dv();
        actionSheetDialog.A("动态操作");
        if (loginUserInfo != null && userComplete != null) {
            actionSheetDialog.a("分享", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CIRCLE_STH_NEW.getActionName(), new ClickShareCircleSthNewEventProperty("同学圈详情").toJsonObject());
                            ShareUtils.shareFreshItem(FreshDetailActivity.this, freshItem, false);
                        }
                    });
            // The label and the request operation follow the current collect flag, which
            // showCollect flips on the result.
            if (freshItem.isCollect) {
                actionSheetDialog.a("取消收藏", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShenCeHelper.track(ShenCeEvent.CLICK_COLLECT.getActionName(), new ClickCollectEventProperty("同学圈动态", "取消收藏", "同学圈详情").toJsonObject());
                                presenter.getCollect(0, freshItem.freshId, "UNDO");
                            }
                        });
            } else {
                actionSheetDialog.a("收藏", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShenCeHelper.track(ShenCeEvent.CLICK_COLLECT.getActionName(), new ClickCollectEventProperty("同学圈动态", "收藏", "同学圈详情").toJsonObject());
                                presenter.getCollect(0, freshItem.freshId, "DO");
                            }
                        });
            }

            if (StringUtil.isNotEmpty(freshItem.content)) {
                actionSheetDialog.a("复制动态文字", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ClipboardHelper.copyText(FreshDetailActivity.this, freshItem.content);
                                Toast.makeText(FreshDetailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                            }
                        });
            }


            // Authorship is an exact id match and takes priority over admin status, so an admin
            // viewing their own post gets delete without report.
            if (loginUserInfo.id.equals(userComplete.id)) {
                actionSheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                editAlertDialog();
                            }
                        });
            } else if (isAdmin) {
                actionSheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                editAlertDialog();
                            }
                        });
                actionSheetDialog.a("举报", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                initReport();
                            }
                        });
            } else {
                actionSheetDialog.a("举报", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                initReport();
                            }
                        });
            }
        }
        actionSheetDialog.show();
    }

    /**
     * Deletes on the long pool and handles the result on the main thread. On success it returns
     * the caller's list position when one was given, then finishes; on failure it shows a warning
     * and stays.
     */
    private void deleteFresh() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                BizProtocol protocol = new BizProtocol();
                final boolean isSuccess = protocol.deleteFresh(freshItem.freshId);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // The result is set only when the page was opened with a list
                            // position; otherwise the page finishes without returning a position.
                            if(position >= 0){
                                Intent intent = new Intent();
                                intent.putExtra("classmate_position", position);
                                setResult(RESULT_OK, intent);
                            }

                            finish();
                        } else {
                            alertWarn("删除失败！");
                        }
                    }
                });

            }
        });
    }

    /**
     * The dialog is built once and reused; confirming runs deleteFresh, and cancelling only closes
     * it.
     */
    private void editAlertDialog() {
        if (notifyDialog == null) {
            notifyDialog = new ConfirmDialog(this);
            notifyDialog.builder();
            notifyDialog.setMsg("删除此条动态？");
            notifyDialog.setPositiveButton("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFresh();
                }
            });
            notifyDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Not cancelable, so it closes only through one of its two buttons.
            notifyDialog.setCancelable(false);
        }
        notifyDialog.show();
    }

    /**
     * Built once. Each reason entry sends its own label text as the report content.
     */
    private void initReport() {
        if (reportDialog == null) {
            reportDialog = new ActionSheetDialog(this).dv();
            reportDialog.A("举报原因");
            reportDialog.a("色情低俗", null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            sendReport("色情低俗");
                        }
                    });
            reportDialog.a("政治敏感", null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            sendReport("政治敏感");
                        }
                    });
            reportDialog.a("违法", null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            sendReport("违法");
                        }
                    });
            reportDialog.a("广告", null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            sendReport("广告");
                        }
                    });
            reportDialog.a("病毒木马", null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            sendReport("病毒木马");
                        }
                    });
            reportDialog.a("其他", null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            sendReport("其他");
                        }
                    });
            reportDialog.setSheetItems();
        }
        reportDialog.showDialog();

    }

    /**
     * The report is sent on the short pool and its result is not checked; nothing tells the user
     * whether it succeeded.
     */
    private void sendReport(final String content) {
        if (freshItem != null) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    new CpdailyProtocol().report(freshItem.freshId, content);
                }
            });
        }
    }

    /**
     * Own comments offer delete only, admins get delete or reply for others' comments, and
     * everyone else replies directly. A comment without a commenter is ignored.
     */
    @Override
    public void onReply(Comment comment) {
        if (comment != null && comment != null) {
            UserSimple commenter = comment.commenter;
            if (commenter != null) {
                if (userInfo.id.equals(commenter.id)) {
                    showDelDialog(comment);
                } else if (isAdmin) {
                    showReplyDelDialog(comment);
                } else {
                    reply(comment);
                }
            }
        }

    }

    /**
     * Request codes 1 and 2 that return RESULT_OK show a share-success toast; other codes and
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                ToastUtils.showSuccessOnActivity(this, "分享成功");
            }
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Receives comment-publish results on the main thread and shows the earned-coin message when
     * the score is non-zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSucess(PublishResult publishResult) {
        if (publishResult != null) {
            if (publishResult.getScore() != 0) {
                alertSuccess(String.format(UIUtils.getString(R.string.publish_comment_gold), Integer.valueOf(publishResult.getScore())));
            }
        }
    }

    /**
     * Share events can come from any screen, so only an event whose activity is this instance
     * reports the share score.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSucess(ShareOutSuccessEvent event) {
        if (event.getActivity() == this) {
            //上报积分
            ApiClient.getInstance().reportScore(FreshDetailActivity.this, "SHARE", true);
        }

    }

}
