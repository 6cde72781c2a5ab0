/*
 * Builds and drives the personal "me" page: initConfig binds the views, setVisible swaps between
 * the logged-in and logged-out panels using the cached is_login flag, and getUserInfoAllDetail
 * loads everything else for a logged-in user. Profile, counters and the new-visitor, new-fans and
 * new-reply marks come from asynchronous UserApi calls. The campus card balance is fetched on a
 * pool thread and drawn back on the main thread. The fields userInfo, mUserApi, mStatistic and the
 * pending counts are shared state; most of them must be set before the loaders read them. onClick
 * routes each menu row to its page, and most rows send an analytics event first.
 */
package com.belnevia.solrifen.campus.android.holder.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.FeedbackAPI;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.ui.view.widget.ProgressWheel;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.android.fragment.MeFragment;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.ZhuGeIoHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickContactUsEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickLoginBtnEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickMyMenuEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.ECardInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;
import com.belnevia.solrifen.campus.mvp.model.net.UserProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.NewVisitor;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserSimple;
import com.belnevia.solrifen.plus.ui.coin.MyCoinActivity;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.level.MyLevelActivity;
import com.belnevia.solrifen.plus.ui.neophyte.NeophyteActivity;
import com.belnevia.solrifen.plus.ui.settings.SettingsFragment;
import com.belnevia.solrifen.plus.ui.visitor.VisitorFragment;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.activity.AboutActivity;
import com.belnevia.solrifen.user.activity.FansActivity;
import com.belnevia.solrifen.user.activity.FocusActivity;
import com.belnevia.solrifen.user.activity.MyQrCodeActivity;
import com.belnevia.solrifen.user.activity.ReplyActivity;
import com.belnevia.solrifen.user.bean.MsgFansEvent;
import com.belnevia.solrifen.user.bean.MsgRedEvent;
import com.belnevia.solrifen.user.collect.MyCollectActivity;
import com.belnevia.solrifen.widget.HeadRefreshView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.RefreshLoadListener;
import unnamed.ResultObserver;
import unnamed.DebugLog;
import unnamed.ApiClient;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.TextChecks;
import unnamed.CircleVisibility;

/**
 * 我的页面
 */
public class MeHolder extends BaseHolder implements NestedScrollView.OnScrollChangeListener, View.OnClickListener {

    /**
     * The newbie-task row shows either this text or ivNeophyteBadge. initNeophyte picks one of
     * them from the user's badge flag and from per-user cache keys.
     */
    private TextView tvNeophyte;
    private ImageView ivNeophyteBadge;
    private RelativeLayout rlNeophyteTask;

    private RelativeLayout rlFans;
    private RelativeLayout reMyOpinion;//意见反馈
    private RelativeLayout rlFocus;//关注
    private RelativeLayout rlCollect;
    private RelativeLayout rlReply;
    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout shareApp;
    /**
     * In setVisible exactly one of these two panels is made visible, chosen from the cached
     * is_login flag.
     */
    private View loginView;
    private View noLoginView;
    private Button loginBtn;
    private TextView aboutCampus;
    private LinearLayout mRlSettingRoot;
    private ImageView mPhoto;
    /**
     * Filled in showUserInfo with the alias or the real name, depending on
     * CircleVisibility.isAliasRequired.
     */
    private TextView mTvNike;
    private TextView mTvClass;

    private TextView tvFansNum;//粉丝数
    private TextView tvFansNew;//新粉丝

    private TextView tvFocusNum;//关注数
    private TextView tvVisitorNew;
    private TextView tvVisitorNum;//来访者
    private TextView tvReplyNew;//回复新消息
    /**
     * The card widgets from here down are looked up only in initEcard, and only when an ecard_url
     * is cached. updateECardView and the balance toggle use them, so initEcard must have run
     * before either.
     */
    private TextView bankBalanceTv;
    private TextView cardBalanceTv;
    private TextView progessInfo;
    private TextView tvCollectNum;


    private ImageView mySetting;
    private ImageView mySettingVistor;
    private ImageView userinfoBack;
    /**
     * Tapping it flips the cached ecard_balance_show flag, which switches the balance between the
     * real value and a masked one.
     */
    private ImageView balanceIsShowIv;

    private RelativeLayout reMyQrCode;
    private RelativeLayout rlProgress;
    private ProgressBar progressProfile;
    private ProgressWheel cardProgress;
    private LinearLayout eCardRootLinear;
    private LinearLayout quanCunLinear;
    private LinearLayout payCodeLinear;
    private View quanCunLinearSplit;
    private View payCodeLinearSplit;

    /**
     * Assigned on a pool thread in refreshECardData and read on the main thread in
     * updateECardView. It stays null until a fetch returns, or when getECardInfo returns null.
     */
    private ECardInfo eCardInfo;
    /**
     * Copied from userInfo.id in showUserInfo. Sent to the fans and focus pages so they know whose
     * list to show.
     */
    private String mUserId;
    private Activity activity;

    /**
     * The logged-in user, read from SystemManager in getUserInfoAllDetail and getUserProfile. Most
     * readers check it for null before use.
     */
    private LoginUserInfo userInfo;

    /**
     * Keeps the activity so that click handlers can start other pages from it.
     */
    public MeHolder(Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * Set from the getNewFans response. Reset to zero on logout and when the fans page is opened.
     * Sent together with newVisitNum in each MsgRedEvent.
     */
    private int newFansNum;

    /**
     * Comes from a pushed MsgFansEvent. Only whether it is empty matters here: it decides the
     * new-fans mark.
     */
    private List<UserComplete> newFansList;
    /**
     * The unread reply count from getNewReply. Handed to ReplyActivity on click and then cleared.
     */
    private int newReplyNum;
    private int newVisitNum;
    private RelativeLayout rlVisitor;
    private LinearLayout llScore;
    private TextView tvScore;
    private LinearLayout llLevel;
    private TextView tvLevel;
    /**
     * Created lazily in getUserInfoAllDetail once the user is logged in. The statistic and
     * new-count requests all go through it.
     */
    private UserApi mUserApi;
    /**
     * The last statistic response. Score and level taps are ignored while it is null, and the
     * focus tap reads the exact focus count from it.
     */
    private Statistic mStatistic;

    /**
     * Counts below 10000 print as they are, negatives included. From 10000 up, integer division by
     * 1000 drops the remainder: 10000 gives "10K", 12345 gives "12K", and 9999 stays "9999".
     */
    public String numFormat(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return num / 1000 + "K";
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_me;
    }

    /**
     * initConfig has to bind the views first, because setVisible and initRefreshLayout touch
     * loginView, noLoginView and refreshLayout. getUserInfoAllDetail then loads the data.
     */
    @Override
    public void initViewConfig() {
        initConfig();
        setVisible();
        initRefreshLayout();

        getUserInfoAllDetail();
    }

    /**
     * Reads the cached flag on every call and falls back to false when nothing is stored, so
     * checks follow login and logout without rebuilding the holder.
     */
    private boolean isLogin() {
        return CacheFactory.loadSpCache("is_login", boolean.class, false);
    }

    /**
     * 是否是登录
     */
    public void setVisible() {
        if (this.isLogin()) {
            loginView.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
        } else {

            loginView.setVisibility(View.GONE);
            noLoginView.setVisibility(View.VISIBLE);

            // Logging out clears the pending fans and reply counts and hides the reply mark, so
            // stale numbers are not carried into the next session.
            newFansNum = 0;
            newReplyNum = 0;
            showNewReplyRedDot(newReplyNum);
        }

    }


    /**
     * Sets up pull-down refresh only: load-more and over-scroll are turned off, and onScrollChange
     * further limits refresh to when the page is scrolled to the top.
     */
    private void initRefreshLayout() {
        HeadRefreshView headerView = new HeadRefreshView(UIUtils.getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollBottomShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Each pull re-fetches the card balance, reruns the full logged-in load and
                // reloads the counters. While logged out, getUserInfoAllDetail only switches
                // panels, and getStatistic returns early.
                refreshECardData();
                getUserInfoAllDetail();
                getStatistic();
            }
        });

    }

    /**
     * The card section appears only when an ecard_url is cached; otherwise it is hidden and
     * nothing below runs. Because this method runs on every getUserInfoAllDetail, it looks up the
     * views again and rebinds the listeners with the cached values read at that moment.
     */
    private void initEcard() {
        String ecardUrl = CacheFactory.loadSpCache("ecard_url", String.class, "");
        if (TextUtils.isEmpty(ecardUrl)) {
            eCardRootLinear.setVisibility(View.GONE);
            return;
        }

        eCardRootLinear.setVisibility(View.VISIBLE);

        cardBalanceTv = (TextView) findViewById(R.id.cardBalance);
        cardProgress = (ProgressWheel) findViewById(R.id.cardProgress);
        bankBalanceTv = (TextView) findViewById(R.id.bankBalance);
        balanceIsShowIv = (ImageView) findViewById(R.id.balanceIsShow);
        quanCunLinear = (LinearLayout) findViewById(R.id.quanCunLinear);
        payCodeLinear = (LinearLayout) findViewById(R.id.payCodeLinear);
        quanCunLinearSplit = findViewById(R.id.quanCunLinearSplit);
        payCodeLinearSplit = findViewById(R.id.payCodeLinearSplit);
        // With no cached balance, the text is blanked and the spinner is shown until
        // updateECardView hides it. A cached balance leaves the current text untouched here.
        String balance = CacheFactory.loadSpCache("ecard_balance", String.class, "");
        if (TextUtils.isEmpty(balance)) {
            cardBalanceTv.setText("");
            cardProgress.setVisibility(View.VISIBLE);
        }
        balanceIsShowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to shown. If no card info has arrived yet, updateECardView
                // only hides the spinner and keeps the current text, so the icon and text change
                // only after a fetch has returned.
                boolean isBalanceShow = CacheFactory.loadSpCache("ecard_balance_show", boolean.class, true);
                CacheFactory.refresSpCache("ecard_balance_show", boolean.class, !isBalanceShow);
                updateECardView();
            }
        });
        // These URLs are captured once when the listeners are bound. Clicks use these copies, not
        // later cache changes, until initEcard runs again. An empty value also hides the matching
        // entry and its divider.
        final String quanCun = CacheFactory.loadSpCache("ecard_quan_cun", String.class, "");
        final String openUrl = CacheFactory.loadSpCache("ecard_open_url", String.class, "");
        if (TextUtils.isEmpty(quanCun)) {
            quanCunLinear.setVisibility(View.GONE);
            quanCunLinearSplit.setVisibility(View.GONE);
        }
        final String payCode = CacheFactory.loadSpCache("ecard_pay_code", String.class, "");
        if (TextUtils.isEmpty(payCode)) {
            payCodeLinear.setVisibility(View.GONE);
            payCodeLinearSplit.setVisibility(View.GONE);
        }
        cardBalanceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, a tap opens the login page. When logged in, it opens the card
                // app only if openUrl is non-empty; with an empty openUrl the tap does nothing.
                boolean hasLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);
                if (!hasLogin) {
                    PageHelper.openLoginPage();
                    return;
                }
                if (!TextUtils.isEmpty(openUrl)) {
                    ApplicationOpenHelper.showApp("我的校园卡", openUrl);
                    ZhuGeIoHelper.trackNative("我的-点击校园卡余额");
                }
            }
        });
        quanCunLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);
                if (!hasLogin) {
                    PageHelper.openLoginPage();
                    return;
                }
                if (!TextUtils.isEmpty(quanCun)) {
                    ZhuGeIoHelper.trackNative("我的-点击进入圈存");
                    if (quanCun.startsWith("mamp://")) {
                        ApplicationOpenHelper.showAppCheck("圈存", quanCun);
                    } else {
                        BrowsePageActivity.open("圈存", quanCun);
                    }

                }
            }
        });
        payCodeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);
                if (!hasLogin) {
                    PageHelper.openLoginPage();
                    return;
                }
                if (!TextUtils.isEmpty(payCode)) {
                    ZhuGeIoHelper.trackNative("我的-点击进入付款码");
                    BrowsePageActivity.open("付款码", payCode);
                }
            }
        });
        refreshECardData();
    }

    /**
     * The network call runs on the long thread pool so the main thread is not blocked. The view
     * update is posted back to the main thread because views may only be touched there. Nothing
     * happens when no ecard_url is cached.
     */
    private void refreshECardData() {
        final String ecardUrl = CacheFactory.loadSpCache("ecard_url", String.class, "");

        if (!TextUtils.isEmpty(ecardUrl)) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    UserProtocol userProtocol = new UserProtocol();
                    eCardInfo = userProtocol.getECardInfo(ecardUrl);
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // 更新卡余额
                            updateECardView();
                        }
                    });
                }
            });
        }
    }

    /**
     * The spinner is always hidden. With null info, "--" is shown only if the text is empty, so a
     * balance shown earlier survives a failed fetch. Otherwise the balance is cached, which stops
     * initEcard from showing the spinner next time. Example: with the flag shown, "35.20" displays
     * as "35.20"; with the flag hidden it displays as "****"; an empty balance while shown
     * displays as "--".
     */
    private void updateECardView() {
        cardProgress.setVisibility(View.GONE);
        if (eCardInfo == null) {
            if (TextUtils.isEmpty(cardBalanceTv.getText().toString())) {
                cardBalanceTv.setText("--");
            }
        } else {
            String card_balance = eCardInfo.getCard_balance();
            CacheFactory.refresSpCache("ecard_balance", String.class, card_balance);
            boolean isBalanceShow = CacheFactory.loadSpCache("ecard_balance_show", boolean.class, true);
            if (isBalanceShow) {
                balanceIsShowIv.setImageResource(R.drawable.icon_show);
            } else {
                balanceIsShowIv.setImageResource(R.drawable.icon_hide);
            }
            if (TextUtils.isEmpty(card_balance)) {
                cardBalanceTv.setText(isBalanceShow ? "--" : "****");
            } else {
                cardBalanceTv.setText(isBalanceShow ? card_balance : "****");
            }


        }
    }

    /**
     * Fetches the profile on a pool thread. On a non-empty reply it takes the user from
     * SystemManager rather than parsing the JSON here. If the badge has been earned, it stores
     * that per user id so initNeophyte keeps showing it. It then posts showUserInfo to the main
     * thread.
     */
    public void getUserProfile() {

        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {

                UserProtocol userProtocol = new UserProtocol();
                String json = userProtocol.getUserProfile(false);
                if (!TextUtils.isEmpty(json)) {
                    userInfo = SystemManager.getInstance().getLoginUserInfo();

                    // 保存新手任务徽章
                    if (userInfo.isGetNewbieTaskBadge()) {
                        SPCacheUtil.putBoolean("badge_is_get_" + userInfo.id, true);
                    }

                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showUserInfo();
                        }
                    });
                }

            }
        });
    }

    /**
     * The panels are always refreshed first. When logged in, userInfo and mUserApi are set before
     * anything else because initNeophyte, showUserInfo, getStatistic and the three new-count
     * requests all read them.
     */
    public void getUserInfoAllDetail() {
        setVisible();
        if (isLogin()) {
            userInfo = SystemManager.getInstance().getLoginUserInfo();
            if (mUserApi == null) {
                mUserApi = ApiClient.getInstance().createService(UserApi.class);
            }
            // 初始化新手任务
            initNeophyte();
            //校园卡
            initEcard();
            // 每次都需要把当前用户头像加载一下
            showUserInfo();
            getStatistic();
            getNewVisitor();
            getNewFans();
            getNewReply();
        }
    }

    /**
     * Picks one of three states. A badge earned in the profile or cached earlier shows the lit
     * badge and is written back so it sticks. A task entry that has already been clicked shows the
     * unlit badge. Otherwise the text is shown. Keys end with the user id, so for id "u1" the
     * click key is "nt_clicked_u1" and each account on the device keeps its own state.
     */
    private void initNeophyte() {
        if (userInfo != null) {
            // 判断是否领取徽章
            if (userInfo.isGetNewbieTaskBadge() || SPCacheUtil.getBoolean("badge_is_get_" + userInfo.id, false)) {
                SPCacheUtil.putBoolean("badge_is_get_" + userInfo.id, true);
                tvNeophyte.setVisibility(View.GONE);
                ivNeophyteBadge.setVisibility(View.VISIBLE);
                ivNeophyteBadge.setImageResource(R.drawable.badge_neophyte_on);
            } else {
                // 新手任务入口
                if (SPCacheUtil.getBoolean("nt_clicked_" + userInfo.id, false)) {
                    tvNeophyte.setVisibility(View.GONE);
                    ivNeophyteBadge.setVisibility(View.VISIBLE);
                    ivNeophyteBadge.setImageResource(R.drawable.badge_neophyte_off);
                } else {
                    tvNeophyte.setVisibility(View.VISIBLE);
                    ivNeophyteBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns early without a user or login. Otherwise it stores the response in mStatistic and
     * writes six counters through numFormat, so a fans count of 12345 shows as "12K".
     */
    private void getStatistic() {

        if (userInfo == null) {
            return;
        }
        if (!isLogin()) {
            return;
        }

        ApiClient.getInstance().subscribeWrapper(mUserApi.getStatistic(userInfo.id),
                new ResultObserver<Statistic>() {
                    @Override
                    public void onNextDo(Statistic statistic) {
                        mStatistic = statistic;
                        tvScore.setText(numFormat(statistic.getScore()));
                        tvLevel.setText(numFormat(statistic.getLevel()));
                        tvVisitorNum.setText(numFormat(statistic.getVisit()));
                        tvFansNum.setText(numFormat(statistic.getFans()));
                        tvFocusNum.setText(numFormat(statistic.getFocus()));
                        tvCollectNum.setText(numFormat(statistic.getCollectNum()));
                    }
                });
    }

    // 4 来访者new
    private void getNewVisitor() {
        // On each response, the new-visitor mark and newVisitNum are set from the returned list.
        // Then MsgRedEvent is posted with the current newFansNum, so listeners always get both
        // numbers together.
        ApiClient.getInstance().subscribeWrapper(mUserApi.getNewVisit(),
                new ResultObserver<NewVisitor>() {
                    @Override
                    public void onNextDo(NewVisitor newVisitor) {
                        List<UserSimple> newVisitUser = newVisitor.getNewVisitUser();

                        // A null list is handled like an empty one: the mark is hidden and the
                        // count becomes 0.
                        if (newVisitUser != null && newVisitUser.size() > 0) {
                            tvVisitorNew.setVisibility(View.VISIBLE);
                            newVisitNum = newVisitUser.size();
                        } else {
                            tvVisitorNew.setVisibility(View.GONE);
                            newVisitNum = 0;
                        }
                        postNewFansOrNewVisitor();
                    }
                });
    }

    /**
     * The reply mark follows the returned count: it is shown for any count above 0 and hidden
     * otherwise.
     */
    private void getNewReply() {
        ApiClient.getInstance().subscribeWrapper(mUserApi.getReplyNum(),
                new ResultObserver<UserSocialInfo>() {
                    @Override
                    public void onNextDo(UserSocialInfo userSocialInfo) {
                        newReplyNum = userSocialInfo.replyMsgNum;
                        showNewReplyRedDot(newReplyNum);
                    }
                });
    }

    /**
     * Posts both latest counts on the default EventBus. It fires after either the visitor or the
     * fans response, so each event carries the other value as last known; for example, a visitor
     * reply of 2 with fans still 0 posts (2, 0).
     */
    public void postNewFansOrNewVisitor() {
        EventBus.getDefault().post(new MsgRedEvent(newVisitNum, newFansNum));
    }

    /**
     * Applies a pushed event directly to the two marks: the visitor mark comes from a visit count
     * above 0, and the fans mark from a non-empty list. It leaves newVisitNum and newFansNum as
     * they were, then reloads the totals.
     */
    public void setPushNewVisitorOrNewFans(MsgFansEvent msgFansEvent) {
        tvVisitorNew.setVisibility(msgFansEvent.getVisitNum() > 0 ? View.VISIBLE : View.GONE);
        newFansList = msgFansEvent.getNewFansList();
        tvFansNew.setVisibility(newFansList != null && newFansList.size() > 0 ? View.VISIBLE : View.GONE);
        getStatistic();
    }

    /**
     * The size of the returned list becomes the pending fans count and decides the mark, then both
     * counts are broadcast.
     */
    private void getNewFans() {
        ApiClient.getInstance().subscribeWrapper(mUserApi.getNewFans(), new ResultObserver<List<UserSimple>>() {
            @Override
            public void onNextDo(List<UserSimple> userSimples) {
                newFansNum = userSimples.size();
                tvFansNew.setVisibility(userSimples.size() > 0 ? View.VISIBLE : View.GONE);
                postNewFansOrNewVisitor();
            }
        });
    }

    /**
     * 推送新粉丝（3）、新访客（4）时刷新
     */
    public void getUserInfoByType(int type) {
        if (isLogin()) {
            if (type == 3) {
                DebugLog.d("MeHolder", "3 新粉丝");
                getNewFans();
            }
            if (type == 4) {
                DebugLog.d("MeHolder", "4 来访");
                getNewVisitor();
            }
        }
    }

    /**
     * A count of zero or less hides the mark.
     */
    public void showNewReplyRedDot(int commentCount) {
        tvReplyNew.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when userInfo is null. For students only, the progress row and the arrow are
     * shown while completion is below 100: at 80 the bar is set to 80 and the text reads "完善度80%",
     * and at 100 both are hidden. For other roles both are always hidden.
     */
    private void showUserInfo() {
        if (userInfo != null) {
            mUserId = userInfo.id;
            PosterImageLoader.loadUserImage(userInfo.img, mPhoto, userInfo.userRole);

            if ("STUDENT".equals(userInfo.userRole)) {
                int process = userInfo.computePersonalInfoProgress();
                if (process < 100) {
                    userinfoBack.setVisibility(View.VISIBLE);
                    rlProgress.setVisibility(View.VISIBLE);
                    progressProfile.setProgress(process);
                    progessInfo.setText("完善度" + process + "%");
                } else {
                    userinfoBack.setVisibility(View.GONE);
                    rlProgress.setVisibility(View.GONE);
                }
            } else {//非学生
                rlProgress.setVisibility(View.GONE);
                userinfoBack.setVisibility(View.GONE);
            }

            // The alias is used only when the alias rule is on and the alias is non-empty. In
            // every other case the real name is shown.
            if (CircleVisibility.isAliasRequired()) {
                if (!TextUtils.isEmpty(userInfo.alias)) {
                    mTvNike.setText(userInfo.alias);
                } else {
                    mTvNike.setText(userInfo.name);
                }
            } else {
                mTvNike.setText(userInfo.name);
            }

            mTvClass.setText(userInfo.getDisplayRoleInfo());
            // The QR row is switched only for students, shown when the student number is not
            // blank. For other roles it keeps whatever visibility it already had.
            if ("STUDENT".equals(userInfo.userRole)) {//如果学生有学号才显示
                if (TextChecks.isBlankText(userInfo.studentNo)) {
                    reMyQrCode.setVisibility(View.GONE);
                } else {
                    reMyQrCode.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Binds the fixed views and registers this holder as the click listener. The card views are
     * left to initEcard. The reply mark starts hidden. The about and share rows are hidden when
     * isPackageAlone is true.
     */
    private void initConfig() {
        tvNeophyte = (TextView) findViewById(R.id.tv_neophyte);
        ivNeophyteBadge = (ImageView) findViewById(R.id.iv_neophyte_badge);
        rlNeophyteTask = (RelativeLayout) findViewById(R.id.rl_neophyte_task);
        rlNeophyteTask.setOnClickListener(this);
        llScore = (LinearLayout) findViewById(R.id.ll_score);
        tvScore = (TextView) findViewById(R.id.tv_score);
        llScore.setOnClickListener(this);
        llLevel = (LinearLayout) findViewById(R.id.ll_level);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        llLevel.setOnClickListener(this);
        rlVisitor = (RelativeLayout) findViewById(R.id.rl_visitor);
        rlVisitor.setOnClickListener(this);
        tvVisitorNum = (TextView) findViewById(R.id.tv_visitor_num);
        tvVisitorNew = (TextView) findViewById(R.id.tv_visitor_new);
        rlFans = (RelativeLayout) findViewById(R.id.re_my_fans);
        rlFans.setOnClickListener(this);
        tvFansNum = (TextView) findViewById(R.id.my_fans_num);
        tvFansNew = (TextView) findViewById(R.id.my_fans_new);
        rlFocus = (RelativeLayout) findViewById(R.id.re_my_focus);
        rlFocus.setOnClickListener(this);
        tvFocusNum = (TextView) findViewById(R.id.my_focus_num);
        rlCollect = (RelativeLayout) findViewById(R.id.rl_collect);
        rlCollect.setOnClickListener(this);
        tvCollectNum = (TextView) findViewById(R.id.tv_collect_num);
        rlReply = (RelativeLayout) findViewById(R.id.rl_replay);
        rlReply.setOnClickListener(this);
        tvReplyNew = (TextView) findViewById(R.id.tv_replay_new);
        tvReplyNew.setVisibility(View.GONE);


        loginView = findViewById(R.id.login_view);
        noLoginView = findViewById(R.id.no_login_view);

        loginBtn = (Button) findViewById(R.id.me_login_btn);
        loginBtn.setOnClickListener(this);

        aboutCampus = (TextView) findViewById(R.id.about_campus);
        aboutCampus.setOnClickListener(this);
        if (ModuleCommImpl.getInstance().isPackageAlone()) {
            aboutCampus.setVisibility(View.GONE);
        }
        findViewById(R.id.rl_relative_userinfo).setOnClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        // Scroll changes feed onScrollChange, which turns pull-to-refresh on and off.
        NestedScrollView scrollview = (NestedScrollView) findViewById(R.id.holder_me_scroll_view);
        scrollview.setOnScrollChangeListener(this);
        mRlSettingRoot = (LinearLayout) findViewById(R.id.ll_me_root);
        eCardRootLinear = (LinearLayout) findViewById(R.id.eCardRootLinear);
        mPhoto = (ImageView) findViewById(R.id.civ_photo);
        mPhoto.setOnClickListener(this);
        rlProgress = (RelativeLayout) findViewById(R.id.rl_profile_progress);
        progressProfile = (ProgressBar) findViewById(R.id.profile_progress);
        progessInfo = (TextView) findViewById(R.id.profile_progress_info);
        userinfoBack = (ImageView) findViewById(R.id.userinfo_back);
        mTvNike = (TextView) findViewById(R.id.tv_nike);
        mTvClass = (TextView) findViewById(R.id.tv_class);
        mySetting = (ImageView) findViewById(R.id.my_setting);
        mySettingVistor = (ImageView) findViewById(R.id.my_setting_visitor);
        mySetting.setOnClickListener(this);
        mySettingVistor.setOnClickListener(this);
        reMyQrCode = (RelativeLayout) findViewById(R.id.re_my_qrcode);
        reMyQrCode.setOnClickListener(this);
        reMyOpinion = (RelativeLayout) findViewById(R.id.re_my_opition);
        reMyOpinion.setOnClickListener(this);

        shareApp = (RelativeLayout) findViewById(R.id.re_my_share_app);
        shareApp.setOnClickListener(this);
        if (ModuleCommImpl.getInstance().isPackageAlone()) {
            shareApp.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing; data reloads go through getUserInfoAllDetail and refreshStatics.
     */
    @Override
    public void refreshView() {

    }

    /**
     * A public entry point for reloading only the counters, with the same guards as getStatistic.
     */
    public void refreshStatics() {
        getStatistic();
    }

    /**
     * Routes each tap by view id. Most menu rows send an analytics event before opening their
     * page.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 打开新手任务
            case R.id.rl_neophyte_task:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(), new ClickMyMenuEventProperty("新手任务").toJsonObject());
                // Records that this user opened the task, so initNeophyte shows the unlit badge
                // instead of the text from then on.
                SPCacheUtil.putBoolean("nt_clicked_" + userInfo.id, true);
                activity.startActivity(new Intent(activity, NeophyteActivity.class));
                break;
            case R.id.ll_score:
                // A score tap is ignored until the statistic has loaded. The score is passed under
                // "score".
                if (mStatistic != null) {
                    intent = new Intent(activity, MyCoinActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("score", mStatistic.getScore());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_level:
                if (mStatistic != null) {
                    intent = new Intent(activity, MyLevelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", mStatistic);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            case R.id.rl_visitor:
                // The visitor page gets its user id from SystemManager, not from mUserId.
                activity.startActivity(ContainerActivity.getIntent(activity, VisitorFragment.class).putExtra("userId", SystemManager.getInstance().getUserId()));
                break;
            case R.id.civ_photo:
            case R.id.rl_relative_userinfo:
                if (userInfo != null) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(), new ClickMyMenuEventProperty("个人主页").toJsonObject());
                    PageNavigator.startUserPage(activity, userInfo.id, userInfo.userRole);
                }
                break;

            case R.id.re_my_fans:// 我的粉丝
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(), new ClickMyMenuEventProperty("粉丝").toJsonObject());
                intent = new Intent(activity, FansActivity.class);
                intent.putExtra("userId", mUserId);//加个参数用于判断点击的是谁
                activity.startActivity(intent);
                // 清除新粉丝
                newFansNum = 0;
                tvFansNew.setVisibility(View.GONE);
                break;

            case R.id.re_my_focus:// 关注
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(), new ClickMyMenuEventProperty("关注").toJsonObject());
                intent = new Intent(activity, FocusActivity.class);
                intent.putExtra("userId", mUserId);//加个参数用于判断点击的是谁
                // The exact count, not the shown text that numFormat may abbreviate ("12K").
                intent.putExtra("focusTotal", mStatistic == null ? "" : String.valueOf(mStatistic.getFocus()));
                activity.startActivity(intent);
                break;

            case R.id.rl_collect:// 收藏
                intent = new Intent(activity, MyCollectActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.rl_replay:// 回复
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(), new ClickMyMenuEventProperty("回复").toJsonObject());
                intent = new Intent(activity, ReplyActivity.class);
                // The pending count is passed before it is cleared; clearing first would make the
                // reply page receive 0.
                intent.putExtra("reply_new_num", newReplyNum);
                activity.startActivity(intent);
                // 清除新回复
                newReplyNum = 0;
                tvReplyNew.setVisibility(View.GONE);
                break;
            case R.id.re_my_qrcode:// 我的二维码
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(), new ClickMyMenuEventProperty("我的二维码").toJsonObject());
                intent = new Intent(activity, MyQrCodeActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.my_setting_visitor://我的设置
            case R.id.my_setting://我的设置
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(), new ClickMyMenuEventProperty("设置").toJsonObject());
                activity.startActivity(ContainerActivity.getIntent(activity, SettingsFragment.class));
                break;

            case R.id.re_my_share_app:
                ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(), new ClickMyMenuEventProperty("分享今日校园").toJsonObject());
                // Title and text come from string resources, and the same page link is given for
                // both link arguments.
                ShareUtils.share(activity, UIUtils.getString(R.string.share_app_title), "http://img.campus-app.example/ldy/index.html",
                        UIUtils.getString(R.string.share_app_text), null, "http://img.campus-app.example/ldy/index.html");
                break;

            case R.id.re_my_opition://意见反馈

                // Feedback opens only when userInfo is set, because the extra info below is read
                // from it.
                if (userInfo != null) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_MY_MENU.getActionName(), new ClickMyMenuEventProperty("意见反馈").toJsonObject());
                    MeFragment.isFeedBackView = true;
                    // 用户信息
                    try {
                        // The extra info holds the tenant, the current time as yyyy-MM-dd HH:mm:ss
                        // and the student number under the key "userId". Any exception while
                        // building it is logged only in debug mode, and feedback still opens.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        JSONObject appInfo = new JSONObject();
                        appInfo.put("学校", userInfo.tenant);
                        appInfo.put("loginTime", formatter.format(new Date()));
                        appInfo.put("userId", userInfo.getStudentNo());
                        FeedbackAPI.setAppExtInfo(appInfo);
                    } catch (Exception e) {
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.e(e.getMessage(), e);
                        }
                    }

                    Intent feedbackIntent = FeedbackAPI.getFeedbackActivityIntent();
                    // The page is started only if the feedback library returns an intent.
                    if (feedbackIntent != null)
                        activity.startActivity(feedbackIntent);
                }

                break;

            case R.id.me_login_btn:// 登录按钮
                ShenCeHelper.track(ShenCeEvent.CLICK_LOGIN_BUTTON.getActionName(), new ClickLoginBtnEventProperty("我的").toJsonObject());
                PageHelper.openLoginPage(true);
                break;

            case R.id.about_campus:
                ShenCeHelper.track(ShenCeEvent.CLICK_CONTACT_US.getActionName(),
                        new ClickContactUsEventProperty("未登录我的页面").toJsonObject());
                intent = new Intent(activity, AboutActivity.class);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Pull-to-refresh is allowed only at the very top (scrollY 0), so dragging down in the
        // middle of the page scrolls instead of starting a refresh.
        if (scrollY == 0) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }
    }
}
