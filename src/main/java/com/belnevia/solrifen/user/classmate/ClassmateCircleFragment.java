/*
 * Shows a feed of classmate posts in a fragment, switching between a logged-in list and a login
 * prompt according to the cached "is_login" flag. When logged in, a header-and-footer wrapper
 * around the feed adapter holds an optional hot-list header in slot 0, a reply-notice header in
 * slot 1 and a bottom footer view. A pull refresh asks the presenter for the hot list, the circle
 * list and the top items. The top-items callback then requests the first feed page, and
 * showFreshList merges locally published, top and fetched items. EventBus subscribers and a local
 * broadcast receiver update reply notices, publish progress and score alerts while the fragment
 * lives.
 */
package com.belnevia.solrifen.user.classmate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickCollectEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickLoginBtnEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickRedListEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickShareCircleSthNewEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.belnevia.solrifen.user.activity.ReplyActivity;
import com.belnevia.solrifen.user.bean.FreshTipEvent;
import com.belnevia.solrifen.user.bean.MsgRefreshEvent;
import com.belnevia.solrifen.user.bean.MsgReplyEvent;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.RefreshTabEvent;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.user.bean.ShareOutSuccessEvent;
import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.bean.UserHotVo;
import com.belnevia.solrifen.user.classmate.adapter.ClassmateCircleAdapter;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.decoration.DividerNoHeadDecoration;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import unnamed.ClassmateCirclePresenter;
import unnamed.ClipboardHelper;
import unnamed.CircleVisibility;
import unnamed.ConfirmDialog;
import unnamed.ListUtils;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;

/**
 * Acts as the presenter's view and as the adapter's action listener, so presenter callbacks and
 * adapter clicks both arrive here and change the same freshItemList.
 */
public class ClassmateCircleFragment extends MvpFragment implements View.OnClickListener, ClassmateCircleContract.View, OnClassmateListener {

    @BindView(R.id.release_circle)
    ImageView releaseCircle;
    @BindView(R.id.relative_class_mate_title)
    RelativeLayout classMateTitle;
    private View header;
    private View replyView;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.small_video_tip_rl)
    RelativeLayout small_video_tip_rl;
    @BindView(R.id.small_video_tip_iv)
    ImageView small_video_tip_iv;
    @BindView(R.id.small_video_tip_part_one)
    ImageView small_video_tip_part_one;
    @BindView(R.id.small_video_tip_part_two)
    ImageView small_video_tip_part_two;
    @BindView(R.id.small_video_tip_part_three)
    ImageView small_video_tip_part_three;
    /**
     * True once the hot-list header sits in wrapper slot 0; initView resets it because iniData
     * builds a new wrapper without that header.
     */
    private boolean hasHead;
    private CardView redListCardView;
    private TextView countDownView;
    private CircleImageView rankOne;
    private TextView rankNameOne;
    private CircleImageView rankTwo;
    private TextView rankNameTwo;
    private CircleImageView rankThree;
    private TextView rankNameThree;
    private ImageView yesterdayRank;
    private RelativeLayout relativeTodayRank;
    private RelativeLayout relativeReply;
    private ImageView replyIcon;
    private TextView replyMsgCount;
    @BindView(R.id.loginBtn)
    Button loginBtn;
    @BindView(R.id.classmate_circle_layout)
    View loginView;
    @BindView(R.id.layout_class_mate_no_login)
    View noLoginView;
    /**
     * Only one countdown may drive countDownView, so showHotList cancels this one before replacing
     * it and onDestroy cancels it.
     */
    private RefreshCountDownTimer downTimer;
    /**
     * Holds the infinitely repeating tip animators so onDestroy can cancel them; they would
     * otherwise keep running.
     */
    private List<Animator> smallVideoTipAnimators = new ArrayList<>();
    private DividerNoHeadDecoration dividerDecoration;
    private View bottomView;
    private LayoutInflater inflater;
    private ClassmateCircleAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter; its indexes equal wrapper positions minus the header
     * count.
     */
    private List<FreshItem> freshItemList;
    private List<FreshItem> topCircleList;
    /**
     * True for a pull refresh and false for load-more; showFreshList uses it to choose between
     * replacing the list and appending, and to choose which loading state to finish.
     */
    private boolean isFresh = true;
    private boolean isLogin;
    /**
     * Last non-empty circle response; showFreshList turns it into an extra card at index 2 on each
     * refresh.
     */
    private TopCircle topCircle;
    private boolean hasNewFresh;
    /**
     * Paging cursor sent to getFreshList: 0 on refresh, and the last item's timeValue on
     * load-more.
     */
    private long timeValue;
    /**
     * Newest unread reply notice, with the unread total stored as its num; null means the slot-1
     * header should not be shown.
     */
    private ReplyBean replyBean;
    private ClassmateCirclePresenter presenter;
    private RefreshBroadcastReceiver refreshBroadcastReceiver;
    /**
     * Posts still being published locally, taken from PublishFreshManager; they are put at the
     * front of the list on each refresh.
     */
    private List<FreshItem> publishItemList;
    private TwinklingRefreshWrapper refreshWrapper;
    /**
     * Lets the first automatic refresh skip posting MsgReplyEvent, so the reply header requested
     * by getReplyMsg in iniData is not removed straight away.
     */
    private boolean isFirst = true;
    /**
     * Set in onResume and cleared in onStop; the publish and comment score alerts are shown only
     * while it is true.
     */
    private boolean isForeground = true;
    /**
     * Cached flag; only the exact value "YES" enables the hot-list request and the slot-0 header.
     */
    private String isShowHotList;

    public static ClassmateCircleFragment newInstance() {
        return new ClassmateCircleFragment();
    }

    @Override
    public void inject() {
        // The same presenter is also handed to the base class through mBasePresenter.
        presenter = new ClassmateCirclePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classmate_circle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取当前是否有热门同学圈
        isShowHotList = CacheFactory.loadSpCache("isShowHotList", String.class, "");
        // Registered once per view creation and unregistered in onDestroy.
        registerBroadcast();
        inflater = LayoutInflater.from(UIUtils.getContext());
        initView();
        startSmallVideoTipAnim();
    }

    /**
     * 播放小视频的提示动画
     */
    private void startSmallVideoTipAnim() {
        if (SPCacheUtil.getBoolean("is_small_video_tip_showed", false)) {
            small_video_tip_rl.setVisibility(View.GONE);
        } else {
            small_video_tip_rl.setVisibility(View.VISIBLE);

            ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(small_video_tip_iv, "translationY", -UIUtils.dip2px(4));
            translationYAnim.setDuration(1000);
            translationYAnim.setRepeatCount(ValueAnimator.INFINITE);
            translationYAnim.setRepeatMode(ValueAnimator.REVERSE);
            translationYAnim.start();

            ObjectAnimator translationXAnim1 = ObjectAnimator.ofFloat(small_video_tip_part_one, "translationX", UIUtils.dip2px(5));
            translationXAnim1.setDuration(1000);
            translationXAnim1.setRepeatCount(ValueAnimator.INFINITE);
            translationXAnim1.setRepeatMode(ValueAnimator.REVERSE);
            translationXAnim1.start();

            ObjectAnimator translationXAnim2 = ObjectAnimator.ofFloat(small_video_tip_part_two, "translationX", -UIUtils.dip2px(4));
            translationXAnim2.setDuration(1000);
            translationXAnim2.setRepeatCount(ValueAnimator.INFINITE);
            translationXAnim2.setRepeatMode(ValueAnimator.REVERSE);
            translationXAnim2.start();

            // The set's 1000 ms duration applies to both children, and play().with() starts them
            // together, so part three moves diagonally up and to the left.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator translationXAnim3 = ObjectAnimator.ofFloat(small_video_tip_part_three, "translationX", -UIUtils.dip2px(4));
            translationXAnim3.setRepeatCount(ValueAnimator.INFINITE);
            translationXAnim3.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator translationYAnim3 = ObjectAnimator.ofFloat(small_video_tip_part_three, "translationY", -UIUtils.dip2px(4));
            translationYAnim3.setRepeatCount(ValueAnimator.INFINITE);
            translationYAnim3.setRepeatMode(ValueAnimator.REVERSE);
            animatorSet.setDuration(1000);
            animatorSet.play(translationXAnim3).with(translationYAnim3);
            animatorSet.start();
            smallVideoTipAnimators.add(translationYAnim);
            smallVideoTipAnimators.add(translationXAnim1);
            smallVideoTipAnimators.add(translationXAnim2);
            smallVideoTipAnimators.add(animatorSet);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }

    /**
     * Rebuilds the screen only when the cached login state differs from the one last applied. The
     * new state is stored only when CircleVisibility allows the circle; otherwise the next
     * RefreshTabEvent compares against the old state again. New-post and reply state are dropped
     * first so nothing from the previous account remains.
     */
    private void refreshView() {
        boolean isLoginNext = CacheFactory.loadSpCache("is_login", boolean.class, false);
        if (isLoginNext != isLogin) {
            hasNewFresh = false;
            replyBean = null;
            if (CircleVisibility.canShowCircle()) {
                isLogin = isLoginNext;
                initView();
            }
        }
    }

    /**
     * Stops everything that can outlive the view: the stored animators, the hot-list countdown and
     * the local broadcast receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (small_video_tip_iv != null) {
            small_video_tip_iv.clearAnimation();
        }
        if (small_video_tip_part_one != null) {
            small_video_tip_part_one.clearAnimation();
        }
        if (small_video_tip_part_two != null) {
            small_video_tip_part_two.clearAnimation();
        }
        if (small_video_tip_part_three != null) {
            small_video_tip_part_three.clearAnimation();
        }
        for (Animator animator : smallVideoTipAnimators) {
            animator.cancel();
        }
        smallVideoTipAnimators.clear();
        if (downTimer != null) {
            downTimer.cancel();
        }
        if (refreshBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(refreshBroadcastReceiver);
        }
    }

    /**
     * Chooses the logged-in path, which builds views and data and starts a refresh, or the
     * login-prompt path, based on the cached flag.
     */
    private void initView() {
        hasHead = false;
        isLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);
        if (isLogin) {
            initLoginView();
            iniData();
        } else {
            loginView.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
            initNoLoginView();
        }
    }

    /**
     * Header and reply views are inflated without a parent because the wrapper attaches them when
     * they are added as headers. The old divider is removed first so that repeated calls after a
     * login change do not stack decorations.
     */
    private void initLoginView() {
        loginView.setVisibility(View.VISIBLE);
        noLoginView.setVisibility(View.GONE);
        header = inflater.inflate(R.layout.layout_red_list_header, null);
        redListCardView = header.findViewById(R.id.red_list_card_view);
        redListCardView.setOnClickListener(this);
        rankOne = header.findViewById(R.id.rank_one_img);
        rankNameOne = header.findViewById(R.id.rank_one_name);
        rankTwo = header.findViewById(R.id.rank_two_img);
        rankNameTwo = header.findViewById(R.id.rank_two_name);
        rankThree = header.findViewById(R.id.rank_three_img);
        rankNameThree = header.findViewById(R.id.rank_three_name);
        countDownView = header.findViewById(R.id.count_down_text);
        yesterdayRank = header.findViewById(R.id.red_list_yesterday_rank_img);
        relativeTodayRank = header.findViewById(R.id.relative_today_rank);
        replyView = inflater.inflate(R.layout.layout_classmate_circle_reply, null);
        relativeReply = replyView.findViewById(R.id.relative_reply);
        relativeReply.setOnClickListener(this);
        replyIcon = replyView.findViewById(R.id.reply_user_icon);
        replyMsgCount = replyView.findViewById(R.id.reply_msg_count);
        // Kept in a field because onRefreshEvent reads the first visible position from it.
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        if (dividerDecoration != null) {
            recyclerView.removeItemDecoration(dividerDecoration);
        }
        dividerDecoration = new DividerNoHeadDecoration(1);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        yesterdayRank.setOnClickListener(this);
        releaseCircle.setOnClickListener(this);
        classMateTitle.setOnClickListener(this);
    }

    private void initNoLoginView() {
        loginView.setVisibility(View.GONE);
        noLoginView.setVisibility(View.VISIBLE);
        loginBtn.setOnClickListener(this);
    }

    public boolean isHasNewFresh() {
        return hasNewFresh;
    }

    public void setHasNewFresh(boolean hasNewFresh) {
        this.hasNewFresh = hasNewFresh;
    }

    /**
     * Creates a new list, adapter and wrapper each time, then starts a refresh and asks separately
     * for the reply notice. When the manager has no pending publishes it calls
     * buildErrorPublishTask.
     */
    private void iniData() {
        freshItemList = new ArrayList<>();
        publishItemList = PublishFreshManager.getInstance().getPublishFreshList();
        if (ListUtils.isEmpty(publishItemList)) {
            PublishFreshManager.getInstance().buildErrorPublishTask();
        }
        adapter = new ClassmateCircleAdapter(mActivity, freshItemList, this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Click positions count the headers. For example, with the hot-list and reply
                // headers present (count 2), position 5 maps to list index 3.
                int tempPosition = position - wrapper.getHeadersCount();
                if (tempPosition >= 0 && tempPosition < freshItemList.size()) {
                    final FreshItem item = freshItemList.get(tempPosition);
                    // Items that are still being published locally have no server detail page to
                    // open.
                    if (item == null || item.isLocalImageFlag) {
                        return;
                    }
                    // The callback is registered on the foreground activity before the launch.
                    // When the detail screen returns RESULT_OK for request 20003 with the position
                    // it was given, that item is removed; the bounds check guards against the list
                    // having changed meanwhile.
                    BaseActivity.getForegroundActivity().setCallActivityResult(new CallActivityResult() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (requestCode == 20003 && Activity.RESULT_OK == resultCode && data != null) {
                                int tempPosition = data.getIntExtra("classmate_position", -1);
                                if (tempPosition >= 0 && freshItemList.size() - 1 >= tempPosition) {
                                    freshItemList.remove(tempPosition);
                                    wrapper.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    Intent intent = new Intent(BaseActivity.getForegroundActivity(), FreshDetailActivity.class);
                    intent.putExtra("fresh_id", item.freshId);
                    intent.putExtra("classmate_position", tempPosition);
                    BaseActivity.getForegroundActivity().startActivityForResult(intent, 20003);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        wrapper = new HeaderAndFooterWrapper(adapter);
        bottomView = LayoutInflater.from(mActivity).inflate(R.layout.layout_bottom_view, null);
        wrapper.addFootView(bottomView);
        recyclerView.setAdapter(wrapper);
        // A refresh resets the cursor and sets isFresh. The feed itself is not requested here:
        // showTopFreshList requests it once the top items arrive, so the top items are present
        // before the merge.
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                timeValue = 0;
                isFresh = true;
                if ("YES".equals(isShowHotList)) {
                    presenter.getHotList();
                }
                presenter.getCircleList();
                presenter.getTopFreshList();
                hasNewFresh = false;
                // After the first refresh this clears a stale reply header when no unread reply is
                // held, the held one has zero unread, or the header is missing.
                if (!isFirst && (replyBean == null || replyBean.getNum() == 0 || !wrapper.headIsAdded(1))) {
                    EventBus.getDefault().post(new MsgReplyEvent());
                }
                isFirst = false;
            }

            // Pages 20 items older than the last loaded one; when the list is empty the cursor
            // stays at its current value.
            @Override
            public void onLoadMore() {
                isFresh = false;
                if (!ListUtils.isEmpty(freshItemList)) {
                    timeValue = freshItemList.get(freshItemList.size() - 1).timeValue;
                }
                presenter.getFreshList(20, timeValue);
            }
        });
        // startRefresh triggers onRefresh above.
        refreshLayout.startRefresh();
        presenter.getReplyMsg();
    }

    /**
     * Requires at least four entries, even though only the first three are shown. The header is
     * added once, at slot 0, and only when the flag is "YES". The countdown converts seconds to
     * milliseconds and ticks every second; for example, 125 seconds gives a 125000 ms timer.
     */
    @Override
    public void showHotList(UserHotListVo userVo) {
        if (null != userVo) {
            List<UserHotVo> hotList = userVo.getUserHots();
            if (hotList != null && hotList.size() >= 4) {
                if (!hasHead && "YES".equals(isShowHotList)) {
                    hasHead = true;
                    wrapper.addHeaderView(header, 0);
                    wrapper.notifyDataSetChanged();
                }
                yesterdayRank.setVisibility(View.GONE);
                relativeTodayRank.setVisibility(View.VISIBLE);
                rankNameOne.setText(hotList.get(0).getUser().getDisplayName());
                PosterImageLoader.loadImageForType(hotList.get(0).getUser().getImg(), rankOne, hotList.get(0).getUser().userRole);
                rankNameTwo.setText(hotList.get(1).getUser().getDisplayName());
                PosterImageLoader.loadImageForType(hotList.get(1).getUser().getImg(), rankTwo, hotList.get(1).getUser().userRole);
                rankNameThree.setText(hotList.get(2).getUser().getDisplayName());
                PosterImageLoader.loadImageForType(hotList.get(2).getUser().getImg(), rankThree, hotList.get(2).getUser().userRole);
                if (downTimer != null) {
                    downTimer.cancel();
                }
                downTimer = new RefreshCountDownTimer(userVo.getNextFlushSeconds() * 1000, 1000);
                downTimer.start();
            } else {
                // 若当日数据小于四条时显示昨天榜单数据
                presenter.getYesterdayHotList();
            }
        }
    }

    /**
     * Uses the same four-entry rule and header insertion as showHotList, but only swaps in the
     * yesterday image and hides the today section; rank names and avatars are left as they are.
     */
    @Override
    public void showYesterdayHotList(UserHotListVo userVo) {
        if (null != userVo) {
            List<UserHotVo> hotList = userVo.getUserHots();
            if (hotList != null && hotList.size() >= 4) {
                if (!hasHead && "YES".equals(isShowHotList)) {
                    hasHead = true;
                    wrapper.addHeaderView(header, 0);
                    wrapper.notifyDataSetChanged();
                }
                yesterdayRank.setVisibility(View.VISIBLE);
                relativeTodayRank.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps only the first notice and stores the response's total size on it as the unread count.
     * A null response posts MsgReplyEvent, which removes the reply header through onReplyEvent. A
     * non-null response with an empty list changes nothing.
     */
    @Override
    public void showFreshReply(ReplyMsgBean replyMsg) {
        if (replyMsg != null) {
            List<ReplyBean> list = replyMsg.getNotice();
            if (!ListUtils.isEmpty(list)) {
                replyBean = list.get(0);
                if (replyBean != null) {
                    replyBean.setNum(replyMsg.getSize());
                    notifyReplyMsg();
                }
            }
        } else {
            EventBus.getDefault().post(new MsgReplyEvent());
        }
    }

    /**
     * Adds the reply view at slot 1 only when it is missing, so repeated notices update it in
     * place. The count text caps at 99; for example, 150 shows "99+条新消息" and 7 shows "7条新消息".
     */
    private void notifyReplyMsg() {
        if (!wrapper.headIsAdded(1)) {
            wrapper.addHeaderView(replyView, 1);
        }
        if (replyBean != null) {
            UserComplete opUser = replyBean.opUser;
            if (opUser != null) {
                PosterImageLoader.loadUserImage(opUser.img, replyIcon, opUser.userRole);
            }
            if (replyBean.getNum() > 99) {
                replyMsgCount.setText("99+条新消息");
            } else {
                replyMsgCount.setText(replyBean.getNum() + "条新消息");
            }
        }
        wrapper.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTabByConfig(RefreshTabEvent event) {
        refreshView();
    }

    /**
     * Both alerts are shown only while the fragment is in front. A score of zero skips the gold
     * alert; a non-zero score is formatted into the string resource.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishFreshTip(FreshTipEvent event) {
        if (isForeground && event != null) {
            if (!TextUtils.isEmpty(event.getTip())) {
                toast(event.getTip());
            }
            if (event.getScore() != 0) {
                alertSuccess(String.format(UIUtils.getString(R.string.publish_fresh_gold), event.getScore()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSucess(PublishResult event) {
        if (isForeground && event != null) {
            if (event.getScore() != 0) {
                alertSuccess(String.format(UIUtils.getString(R.string.publish_comment_gold), event.getScore()));
            }
        }
    }

    /**
     * Reports the share score only when the share started from this fragment's own activity, so
     * shares from other screens are not counted here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSucess(ShareOutSuccessEvent event) {
        if (event.getActivity() == mActivity) {
            ApiClient.getInstance().reportScore(getActivity(), "SHARE", true);
        }
    }

    /**
     * A reselect always refreshes after 100 ms. Otherwise, a refresh happens only when new posts
     * are flagged and the list is near the top: first visible position 2 or less scrolls to 0 and
     * refreshes, while position 3 does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MsgRefreshEvent event) {
        if (event.isReselcet()) {
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callRefresh();
                }
            }, 100);
        }
        if (hasNewFresh && !event.isReselcet()) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItem <= 2) {
                recyclerView.scrollToPosition(0);
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callRefresh();
                    }
                }, 100);
            }
        }
    }

    /**
     * Forgets the reply notice and removes the slot-1 header if present; showFreshReply and
     * onRefresh post this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyEvent(MsgReplyEvent event) {
        replyBean = null;
        if (wrapper.headIsAdded(1)) {
            wrapper.removeHeadView(1);
            wrapper.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyBean(ReplyBean bean) {
        if (bean != null) {
            replyBean = bean;
            notifyReplyMsg();
        }
    }

    /**
     * Null or empty responses keep the previous circle, so the card stays after a failed or empty
     * refresh.
     */
    @Override
    public void showCircleList(TopCircle topCircle) {
        if (topCircle != null && topCircle.circles != null && topCircle.circles.size() != 0) {
            this.topCircle = topCircle;
        }
    }

    /**
     * The position is a list index that showSheetDialog already corrected for headers. "DO" marks
     * the item as collected; any other value clears the mark.
     */
    @Override
    public void showCollect(int position, String toogle) {
        if (position >= 0 && position <= freshItemList.size() - 1) {
            FreshItem item = freshItemList.get(position);
            if (item != null) {
                if ("DO".equals(toogle)) {
                    item.isCollect = true;
                    Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    item.isCollect = false;
                    Toast.makeText(getContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Chains the first feed page after the top items, using the cursor reset to 0 by onRefresh.
     */
    @Override
    public void showTopFreshList(List<FreshItem> topFreshList) {
        topCircleList = topFreshList;
        presenter.getFreshList(20, timeValue);
    }

    /**
     * Any non-null response ends the loading state, and its size drives whether load-more stays
     * enabled. An empty page leaves the list as it was. On refresh the order is publishes, top
     * items, fetched items, then the circle card at index 2. For example, with one publish and one
     * top item the card lands between the top item and the first fetched item; with fewer than two
     * items it is appended.
     */
    @Override
    public void showFreshList(List<FreshItem> tempList) {
        if (tempList != null) {
            refreshWrapper.finishRefreshOrLoadMore(isFresh);
            refreshWrapper.updateLoadMoreForShortList(tempList.size());
        }
        if (!ListUtils.isEmpty(tempList)) {
            if (isFresh) {
                freshItemList.clear();
                if (!ListUtils.isEmpty(publishItemList)) {
                    freshItemList.addAll(publishItemList);
                }
                if (!ListUtils.isEmpty(topCircleList)) {
                    freshItemList.addAll(topCircleList);
                }
                freshItemList.addAll(tempList);
                if (topCircle != null) {
                    FreshItem item = new FreshItem();
                    item.topCircle = topCircle;
                    if (freshItemList.size() >= 2) {
                        freshItemList.add(2, item);
                    } else {
                        freshItemList.add(item);
                    }
                }
            } else {
                freshItemList.addAll(tempList);
            }
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * The position comes back from delFresh as the list index chosen in showSheetDialog;
     * out-of-range values are ignored.
     */
    @Override
    public void showDelFresh(int position) {
        if (position >= 0 && position <= freshItemList.size() - 1) {
            freshItemList.remove(position);
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void showReportFresh() {
        Toast.makeText(mActivity, "举报成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches by view id. The publish button needs a network connection and also permanently
     * dismisses the video tip. The reply header opens the reply screen with the unread count.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.loginBtn) {
            ShenCeHelper.track(ShenCeEvent.CLICK_LOGIN_BUTTON.getActionName(),
                    new ClickLoginBtnEventProperty("同学圈").toJsonObject());
            PageHelper.openLoginPage(true);
        } else if (view.getId() == R.id.release_circle) {
            if (!BasisApplication.isNet()) {
                Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                // 已显示过提示，后续不再显示
                SPCacheUtil.putBoolean("is_small_video_tip_showed", true);
                small_video_tip_rl.setVisibility(View.GONE);
                small_video_tip_iv.clearAnimation();
                small_video_tip_part_one.clearAnimation();
                small_video_tip_part_two.clearAnimation();
                small_video_tip_part_three.clearAnimation();
                PageNavigator.startPublishInCircle(mActivity, "", "");
            }
        } else if (view.getId() == R.id.red_list_card_view) {
            ShenCeHelper.track(ShenCeEvent.CLICK_RED_LIST.getActionName(),
                    new ClickRedListEventProperty("今日").toJsonObject());
            PageNavigator.startRedList(mActivity, "NO");
        } else if (view.getId() == R.id.red_list_yesterday_rank_img) {
            ShenCeHelper.track(ShenCeEvent.CLICK_RED_LIST.getActionName(),
                    new ClickRedListEventProperty("昨日").toJsonObject());
            PageNavigator.startRedList(mActivity, "YES");
        } else if (view.getId() == R.id.relative_class_mate_title) {
            recyclerView.scrollToPosition(0);
        } else if (view.getId() == R.id.relative_reply) {
            Intent intent = new Intent(mActivity, ReplyActivity.class);
            intent.putExtra("reply_new_num", replyBean.getNum());
            mActivity.startActivity(intent);
        }
    }

    /**
     * Only action 100 is handled; it opens the post menu for the given wrapper position.
     */
    @Override
    public void onUIAction(int action, int position) {
        switch (action) {
            case 100:
                showSheetDialog(position);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the menu from the item's state: share always; collect or uncollect by isCollect; copy
     * only when there is text; delete for the user's own post, otherwise report. Nothing appears
     * without login info. tempPosition, not the wrapper position, goes to the presenter, so
     * showCollect and showDelFresh can index freshItemList directly.
     */
    private void showSheetDialog(final int position) {
        final int tempPosition = position - wrapper.getHeadersCount();
        if (tempPosition >= 0 && tempPosition < freshItemList.size()) {
            final FreshItem freshItem = freshItemList.get(tempPosition);
            if (freshItem == null) {
                return;
            }
            LoginUserInfo user_info = SystemManager.getInstance().getLoginUserInfo();
            if (user_info != null) {
                UserComplete user = freshItem.user;
                ActionSheetDialog dialog = new ActionSheetDialog(mActivity).dv();
                dialog.A("动态操作");
                dialog.a("分享", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CIRCLE_STH_NEW.getActionName(),
                                new ClickShareCircleSthNewEventProperty("同学圈列表").toJsonObject());
                        ShareUtils.shareFreshItem(mActivity, freshItem, false);
                    }
                });
                if (freshItem.isCollect) {
                    dialog.a("取消收藏", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ShenCeHelper.track(ShenCeEvent.CLICK_COLLECT.getActionName(),
                                    new ClickCollectEventProperty("同学圈动态", "取消收藏", "同学圈列表").toJsonObject());
                            presenter.getCollect(tempPosition, freshItem.freshId, "UNDO");
                        }
                    });
                } else {
                    dialog.a("收藏", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ShenCeHelper.track(ShenCeEvent.CLICK_COLLECT.getActionName(),
                                    new ClickCollectEventProperty("同学圈动态", "收藏", "同学圈列表").toJsonObject());
                            presenter.getCollect(tempPosition, freshItem.freshId, "DO");
                        }
                    });
                }
                if (StringUtil.isNotEmpty(freshItem.content)) {
                    dialog.a("复制动态文字", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ClipboardHelper.copyText(mActivity, freshItem.content);
                            Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Ownership is decided by comparing the logged-in user's id with the post author's
                // id.
                if (user_info.id.equals(user.id)) {
                    dialog.a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            editAlertDialog(tempPosition, freshItem.freshId);
                        }
                    });
                } else {
                    dialog.a("举报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            initReport(freshItem.freshId);
                        }
                    });
                }
                dialog.show();
            }
        }
    }

    /**
     * Asks for confirmation before deleting; the dialog cannot be cancelled by back or an outside
     * tap, and the negative button runs no action of its own.
     */
    private void editAlertDialog(final int position, final String freshId) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
        confirmDialog.builder();
        confirmDialog.setMessage("删除此条动态？");
        confirmDialog.setPositiveButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.delFresh(position, freshId);
            }
        });
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Each of the six reasons sends its own label text as the report reason together with the post
     * id; showReportFresh shows the success toast.
     */
    private void initReport(final String freshId) {
        ActionSheetDialog dialog = new ActionSheetDialog(getContext()).dv();
        dialog.A("举报原因");
        dialog.a("色情低俗", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "色情低俗");
            }
        });
        dialog.a("政治敏感", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "政治敏感");
            }
        });
        dialog.a("违法", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "违法");
            }
        });
        dialog.a("广告", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "广告");
            }
        });
        dialog.a("病毒木马", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "病毒木马");
            }
        });
        dialog.a("其他", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "其他");
            }
        });
        dialog.setSheetItems();
        dialog.showDialog();
    }

    /**
     * Scrolls to the top first so the refresh header is visible when startRefresh fires onRefresh.
     * The null check covers calls that arrive before views are bound.
     */
    public void callRefresh() {
        if (refreshLayout != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.startRefresh();
        }
    }

    /**
     * Uses a local broadcast, so only senders inside this process reach the receiver.
     */
    private void registerBroadcast() {
        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh.classmate.circle");
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(refreshBroadcastReceiver, intentFilter);
    }

    /**
     * Tracks local publishing through publish_state, which defaults to 0. State 0 prepends a
     * parsed preview flagged as local with state 1. State 2 triggers a full refresh after one
     * second. States 3 and 4 with a task id update the matching entry. Any other state has no
     * effect.
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action.refresh.classmate.circle".equals(intent.getAction())) {
                String freshData = intent.getStringExtra("fresh_data");
                String taskId = intent.getStringExtra("task_id");
                int publishState = intent.getIntExtra("publish_state", 0);
                if (publishState == 0) {
                    FreshItem freshItem = buildFreshItem(freshData, taskId);
                    // buildFreshItem returns null when the data cannot be parsed
                    if (freshItem != null) {
                        freshItem.isLocalImageFlag = true;
                        freshItem.publishState = 1;
                        freshItemList.add(0, freshItem);
                        wrapper.notifyDataSetChanged();
                    }
                } else {
                    FreshItem item = new FreshItem();
                    item.taskId = taskId;
                    item.publishState = publishState;
                    if (publishState == 2) {
                        UIUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callRefresh();
                            }
                        }, 1000);
                    }
                    // The entry in publishItemList is updated as well, so the next refresh merge
                    // carries the new state instead of the stale one.
                    if ((item.publishState == 3 || item.publishState == 4) && !TextUtils.isEmpty(item.taskId)) {
                        if (!ListUtils.isEmpty(publishItemList)) {
                            for (FreshItem temp : publishItemList) {
                                if (temp != null && item.taskId.equals(temp.taskId)) {
                                    temp.publishState = item.publishState;
                                    break;
                                }
                            }
                        }
                        notifyAdapter(item.taskId, publishState);
                        wrapper.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Parses the JSON sent by the publisher, then stamps the task id, the current time as
     * month-day hour:minute text and as millis, and an author copied from the login info. Any
     * exception is printed and whatever has been built is returned; when parsing fails or yields
     * null, that is null. Without login info the author stays an empty UserComplete.
     */
    private FreshItem buildFreshItem(String freshData, String taskId) {
        FreshItem freshItem = null;
        try {
            freshItem = JSON.parseObject(freshData, FreshItem.class);
            freshItem.taskId = taskId;
            freshItem.publishTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
            freshItem.timeValue = System.currentTimeMillis();
            UserComplete userComplete = new UserComplete();
            freshItem.user = userComplete;
            LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
            if (loginUserInfo != null) {
                userComplete.gender = loginUserInfo.gender;
                userComplete.id = loginUserInfo.id;
                userComplete.img = loginUserInfo.img;
                userComplete.name = loginUserInfo.name;
                userComplete.alias = loginUserInfo.alias;
                userComplete.tenant = loginUserInfo.tenant;
                userComplete.tenantShortName = loginUserInfo.tenantShortName;
                userComplete.signature = loginUserInfo.signature;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freshItem;
    }

    /**
     * Acts only on the first entry with the task id. State 3 marks it in place and state 4 removes
     * it; other states only stop the search.
     */
    private void notifyAdapter(String taskId, int status) {
        for (int i = 0; i < freshItemList.size(); i++) {
            FreshItem temp = freshItemList.get(i);
            if (temp != null && taskId.equals(temp.taskId)) {
                if (status == 3) {
                    temp.publishState = 3;
                    adapter.notifyItemChanged(i);
                } else if (status == 4) {
                    freshItemList.remove(i);
                    adapter.notifyItemRemoved(i);
                }
                break;
            }
        }
    }

    /**
     * Shows the time until the hot list's next refresh in the header.
     */
    class RefreshCountDownTimer extends CountDownTimer {

        public RefreshCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Splits the remaining time into zero-padded minutes and seconds. For example, 125000 ms
         * gives "02:05后更新"; minutes are not capped at 59, so 3725000 ms shows 62:05.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (countDownView != null) {
                long min = millisUntilFinished / (60 * 1000);
                long sec = (millisUntilFinished / 1000) % 60;
                String minStr = min < 10 ? "0" + min : "" + min;
                String secStr = sec < 10 ? "0" + sec : "" + sec;
                countDownView.setText(minStr + ":" + secStr + "后更新");
            }
        }

        @Override
        public void onFinish() {
            if (countDownView != null) {
                countDownView.setText("点击可刷新");
            }
        }
    }
}
