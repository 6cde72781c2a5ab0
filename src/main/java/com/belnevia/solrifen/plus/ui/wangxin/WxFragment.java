/*
 * Shows the messages tab. Logged-out users see a guest panel with a login button, and logged-in
 * users get an IM conversation list embedded as a child fragment inside a pull-to-refresh layout.
 * onViewCreated and each pull-to-refresh ask the presenter for discover data, whose display items
 * set the teacher and student flags that drive the search hint and where the search header
 * navigates. onResume compares the current user id with mUserId to decide whether to keep, refresh
 * or rebuild the conversation list. Building the list waits for the IM kit, retrying every 500 ms,
 * then adds the child and, 300 ms later, reaches its list view by reflection to attach the search
 * header and refresh target.
 */
package com.belnevia.solrifen.plus.ui.wangxin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.ui.WxConversationFragment;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickLoginBtnEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickSearchPeopleEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactFragment;
import com.belnevia.solrifen.plus.ui.contact.search.SearchFragment;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.RefreshLayout;

import java.lang.reflect.Field;

import unnamed.DebugLog;
import unnamed.RefreshLoadListener;
import unnamed.WxPresenter;

/**
 * @description: 标题右按钮执行为【通讯录】
 */

public class WxFragment extends MvpFragment implements WxContract.View {

    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    @BindView(R.id.tv_make_friends)
    TextView tvMakeFriends;

    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.ll_guest)
    LinearLayout llGuest;

    @BindView(R.id.fl_wx_container)
    FrameLayout flWxContainer;

    @BindView(R.id.refresh)
    RefreshLayout refreshLayout;

    /**
     * Current child conversation list, set from the container or created in showConversationList,
     * and nulled on logout so a later login starts without one.
     */
    Fragment conversationFragment;

    /**
     * Search text inside the list header; it stays null until initRefreshLayout inflates the
     * header, so showSearchHint does nothing before then.
     */
    TextView tvSearch;

    /**
     * Same object as mBasePresenter, kept with its concrete type for the contract calls.
     */
    WxPresenter presenter;

    //页面是否隐藏了header
    boolean hideHeader = false;
    //用户变换标识，如从企业a1切换到企业a2
    boolean isPeopleChanged = false;
    //教师通讯录是否开启
    boolean isTeacherOn = false;
    //学生通讯录是否开启
    boolean isStudentOn = false;

    /**
     * Kept so initRefreshLayout can look up the refresh view again when the bound field is null.
     */
    View mRootView;

    //记录当前账户，为了比较用户是否登录过程中进行切换
    String mUserId;

    /**
     * Create instances through newInstance(). Call hideHeader() before the view is created,
     * because onViewCreated reads that flag once.
     */
    public WxFragment() {
    }

    public static WxFragment newInstance() {
        return new WxFragment();
    }

    /**
     * Creates the presenter with this view and hands it to the base class through mBasePresenter.
     */
    @Override
    public void inject() {
        presenter = new WxPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx;
    }

    /**
     * Records the user at creation time so onResume can tell a guest login (empty id) from a
     * switch to another user, and starts both server loads once per view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        mUserId = SystemManager.getInstance().getUserId();
        tvMakeFriends.setText(Html.fromHtml(getString(R.string.make_schoolmate_friends)));
        if (hideHeader) {
            rlHead.setVisibility(View.GONE);
        }
        presenter.getDiscover();
        presenter.getInnerInfoFromServer();
    }

    /**
     * Sets up pull-to-refresh only, with load-more off. When the child's list view can be reached,
     * it adds the search header to that list and makes the list the refresh target. It runs after
     * each new conversation list is shown.
     */
    private void initRefreshLayout() {
        // Falls back to a lookup in the saved root view when the bound field is null.
        if (refreshLayout == null) {
            refreshLayout = mRootView.findViewById(R.id.refresh);
        }
        HeadRefreshView hv = new HeadRefreshView(UIUtils.getContext());

        refreshLayout.setHeaderView(hv);
        refreshLayout.setOverScrollBottomShow(true);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshWxConversation();
            }
        });

        // The cast assumes conversationFragment is the kit's conversation fragment; a null list or
        // a detached fragment skips the header and target setup.
        final ListView list = obtainConversationListView((WxConversationFragment) conversationFragment);
        if (null != list && getContext() != null) {

            View header = LayoutInflater.from(getContext()).inflate(R.layout.wx_header, null);
            tvSearch = header.findViewById(R.id.tv_search);
            showSearchHint();
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShenCeHelper.track(ShenCeEvent.CLICK_SEARCH_PEOPLE.getActionName(),
                            new ClickSearchPeopleEventProperty("消息页").toJsonObject());

                    jumpContactSearch();
                }
            });
            // As a ListView header the search row sits above the conversations and scrolls with
            // them.
            list.addHeaderView(header);
            refreshLayout.setTargetView(list);
        }
    }

    /**
     * 显示搜索提示
     */
    private void showSearchHint() {
        // Picks the hint from the two flags, for example teacher off and student on shows
        // search_classmate; with both off no branch matches and the text keeps what it already
        // showed.
        if (tvSearch != null) {
            if (isTeacherOn && isStudentOn) {
                tvSearch.setText(getString(R.string.search_classmate_teacher));
            }
            if (!isTeacherOn && isStudentOn) {
                tvSearch.setText(getString(R.string.search_classmate));
            }
            if (isTeacherOn && !isStudentOn) {
                tvSearch.setText(getString(R.string.search_teacher));
            }
        }
    }

    /**
     * 根据配置跳转搜索组件
     */
    public void jumpContactSearch() {
        // Both flags on opens search with no type extra, and only one on passes search_type
        // student or teacher. Neither on shows a toast and reloads discover data so a later tap
        // can see updated flags.
        if (isTeacherOn && isStudentOn) {
            startActivity(ContainerActivity.getIntent(getContext(), SearchFragment.class));
        } else if (!isTeacherOn && isStudentOn) {
            startActivity(ContainerActivity.getIntent(getContext(), SearchFragment.class).putExtra("search_type", "student"));
        } else if (isTeacherOn && !isStudentOn) {
            startActivity(ContainerActivity.getIntent(getContext(), SearchFragment.class).putExtra("search_type", "teacher"));
        } else {
            toast("该租户没有开启教职工和学生通讯录");
            presenter.getDiscover();
        }
    }

    /**
     * 刷新接口
     */
    public void refreshWxConversation() {
        // Returns without any reload while the IM kit is absent or the fragment is detached, so a
        // pull in those states changes nothing.
        if (BaiChuanIMHelper.getIMKit() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Reloads discover data, then syncs recent conversations, app notifications and inner
        // info; the sync callbacks are empty, so its outcome is ignored here.
        presenter.getDiscover();
        BaiChuanIMHelper.getIMKit().getConversationService()
                .syncRecentConversations(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {

                    }

                    @Override
                    public void onError(int code, String info) {

                    }

                    @Override
                    public void onProgress(int i) {

                    }
                }, 100);
        //同步应用通知
        AppMessageManager.getInstance().pullAppInfoMessageFromServer();
        //同步服务台消息
        presenter.getInnerInfoFromServer();
    }

    /**
     * Runs on each return to the tab and matches the UI to login state: logged in shows the list
     * and contacts button, logged out shows the guest panel and drops the conversation list.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d(TAG, "onResume");
        boolean isLogin = SystemManager.getInstance().isLogin();
        tvRight.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            DebugLog.d(TAG, "已经登录");
            llGuest.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            //使用場景：未登陸状态下打开tab项点击登陆->登陆完成刷新tab项
            if (TextUtils.isEmpty(mUserId)) {
                DebugLog.d(TAG, "从游客登录进来");
                // A guest who has just logged in keeps any existing child; initWangXin below
                // reuses or creates it.
                mUserId = SystemManager.getInstance().getUserId();
            } //使用场景：租户i1切换租户i2，刷新tab项
            else if (!SystemManager.getInstance().getUserId().equals(mUserId)) {
                // Stores the new user first so the next resume sees no change.
                mUserId = SystemManager.getInstance().getUserId();
                if (conversationFragment != null) {
                    DebugLog.d(TAG, "切换了用户 conversationFragment != null , remove");
                    getChildFragmentManager().beginTransaction().remove(conversationFragment).commit();
                    // The remove commit runs asynchronously, so findFragmentById in initWangXin
                    // may still return the old fragment; this flag forces a rebuild anyway.
                    isPeopleChanged = true;
                }
            }

            // Called on every logged-in resume, so an existing list has its adapter refreshed each
            // time.
            initWangXin();
        } else {
            DebugLog.d(TAG, "没有登录");
            refreshLayout.setVisibility(View.GONE);
            llGuest.setVisibility(View.VISIBLE);
            if (conversationFragment != null) {
                DebugLog.d(TAG, "没有登录 conversationFragment != null , remove");
                getChildFragmentManager().beginTransaction().remove(conversationFragment).commit();
                conversationFragment = null;
            }
        }
    }

    /**
     * Needs the IM kit and an attached fragment, otherwise it reposts itself every 500 ms and
     * stops once the fragment is detached when a retry fires. With the kit ready it builds the
     * list when the container is empty or the user changed, else refreshes the existing adapter.
     */
    private void initWangXin() {
        DebugLog.d(TAG, "initWangXin");
        if (BaiChuanIMHelper.getIMKit() != null && isAdded()) {
            DebugLog.d(TAG, "getIMKit() != null");
            // Re-reads the child from the container, replacing any stale reference in
            // conversationFragment.
            conversationFragment = getChildFragmentManager().findFragmentById(R.id.fl_wx_container);
            if (conversationFragment == null || isPeopleChanged) {
                if (conversationFragment == null) {
                    DebugLog.d(TAG, "conversationFragment == null，开始初始化");
                }
                if (isPeopleChanged) {
                    DebugLog.d(TAG, "切换了用户后,重新加载conversationFragment");
                }
                showConversationList();
                return;
            }
            DebugLog.d(TAG, "conversationFragment 已经存在 refreshAdapter");
            ((WxConversationFragment) conversationFragment).refreshAdapter();
        } else {
            DebugLog.d(TAG, "getIMKit() == null");

            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG, "延迟500ms initWangXin");
                    if (isAdded()) {
                        initWangXin();
                    }
                }
            }, 500);
        }
    }

    private void showConversationList() {
        DebugLog.d(TAG, "showConversationList()");
        // Cleared before building, so a build that throws is not treated as a user switch on the
        // next resume.
        isPeopleChanged = false;

        //更新服务台到会话列表
        BaiChuanIMHelper.updateOrCreateAppMsgConversation();
        try {
            // Creates the kit's conversation fragment class by reflection and passes the kit's
            // user context under the user_context argument key.
            conversationFragment = (Fragment) BaiChuanIMHelper.getIMKit().getConversationFragmentClass().newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_context", BaiChuanIMHelper.getIMKit().getUserContext());
            conversationFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.fl_wx_container, conversationFragment).commit();

            // The add commit is asynchronous; waiting 300 ms gives the child time to create its
            // views before initRefreshLayout reads its list by reflection.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initRefreshLayout();
                }
            }, 300);

        } catch (Exception e) {
            // Any failure only prints the stack trace, and no new list is added.
            e.printStackTrace();
        }
    }

    /**
     * 通过反射获取会话列表
     */
    private ListView obtainConversationListView(WxConversationFragment fragment) {
        // Scans only the fields declared on WxConversationFragment itself, not its superclasses,
        // for mMessageListView and reads it from the given instance; a missing field or any
        // exception yields null.
        try {
            Field[] fields = WxConversationFragment.class.getDeclaredFields();
            for (Field field : fields) {
                if ("mMessageListView".equals(field.getName())) {
                    field.setAccessible(true);
                    return (ListView) field.get(fragment);
                }
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 隐藏header，必须在使用之前调用
     */
    public WxFragment hideHeader() {
        // Returns this so the call can be chained after newInstance().
        hideHeader = true;
        return this;
    }

    /**
     * 联系人
     */
    @OnClick(R.id.tv_right)
    public void rightAction() {
        startActivity(ContainerActivity.getIntent(getContext(), ContactFragment.class));
        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                new SimpleClickEventProperty("通讯录").toJsonObject());
    }

    /**
     * 登陆
     */
    @OnClick(R.id.btn_login)
    public void login() {
        // Opens the login page; the next onResume sees the login and builds the conversation list.
        PageHelper.openLoginPage(true);

        ShenCeHelper.track(ShenCeEvent.CLICK_LOGIN_BUTTON.getActionName(),
                new ClickLoginBtnEventProperty("消息").toJsonObject());
    }

    /**
     * Rebuilds both flags from the comma-separated display items, matching keys case-insensitively
     * but untrimmed, then refreshes the hint. For example, "FIND_CLASSMATE,find_teacher" sets both
     * flags, while "FIND_CLASSMATE, FIND_TEACHER" sets only students because the second key begins
     * with a space. Expects discover and its items to be non-null.
     */
    @Override
    public void initDiscover(Discover discover) {
        isTeacherOn = false;
        isStudentOn = false;
        String items = discover.getDisplayItems();
        String[] keys = items.split(",");

        for (String key : keys) {
            if ("FIND_CLASSMATE".equalsIgnoreCase(key)) {
                isStudentOn = true;
            } else if ("FIND_TEACHER".equalsIgnoreCase(key)) {
                isTeacherOn = true;
            }
        }
        // For a TEACHER-role user, teacher search is turned on when the raw items string lacks
        // FIND_TEACHER (a case-sensitive check); null login info skips this.
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null) {
            String userRole = loginUserInfo.getUserRole();
            if ("TEACHER".equalsIgnoreCase(userRole) && !items.contains("FIND_TEACHER")) {
                isTeacherOn = true;
            }
        }
        showSearchHint();
    }
}
