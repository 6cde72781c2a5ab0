/*
 * Hosts the app's main screen: a bottom tab bar over five swappable fragments, a start-up ad
 * overlay with a countdown, and badge dots on the tabs. The tab bar is built in initViewConfig,
 * either from built-in resources or from a cached TabResBean that initView loads. Tab taps go to
 * MainPresenter.switchNavTab, and the presenter calls back through IMainView methods such as
 * switchFragment and setCurrentTab. childFragmentList and tabEntities are kept index-aligned, so
 * the message tab is always size()-2 and the profile tab size()-1. EventBus events, onResume and
 * onNewIntent add, remove or replace the circle and message tabs at run time.
 */
package com.belnevia.solrifen.campus.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.permission.PermissionCallBack;
import com.module.basis.system.permission.PermissionItem;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.CloseWebViewEvent;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.module.AdImageView;
import com.belnevia.solrifen.campus.activity.module.TabEntity;
import com.belnevia.solrifen.campus.android.fragment.MeFragment;
import com.belnevia.solrifen.campus.fragment.app.FeatureFragment;
import com.belnevia.solrifen.campus.holder.home.FirstRecommendHolder;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.im.custom.NotificationInitHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;
import com.belnevia.solrifen.campus.mvp.presenter.app.MainPresenter;
import com.belnevia.solrifen.campus.mvp.view.app.IMainView;
import com.belnevia.solrifen.plus.api.YouZanApi;
import com.belnevia.solrifen.plus.model.ModelView;
import com.belnevia.solrifen.plus.ui.accountbind.AccountBindFragment;
import com.belnevia.solrifen.plus.ui.appservice.AppServiceFragment;
import com.belnevia.solrifen.plus.ui.notice.NoticeFragment;
import com.belnevia.solrifen.plus.ui.wangxin.WxFragment;
import com.belnevia.solrifen.user.bean.MsgRedEvent;
import com.belnevia.solrifen.user.bean.MsgReplyEvent;
import com.belnevia.solrifen.user.bean.RefreshTabEvent;
import com.belnevia.solrifen.user.bean.TabResBean;
import com.belnevia.solrifen.user.classmate.ClassmateCircleFragment;
import com.belnevia.solrifen.widget.HomeModelViewDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatusBarUtil;
import unnamed.ResourceUtils;
import unnamed.GlideHelper;
import unnamed.ResultObserver;
import unnamed.TaskUtils;
import unnamed.DebugLog;
import unnamed.ApiClient;
import unnamed.TabStyleUtils;
import unnamed.NotificationHelper;
import unnamed.CircleVisibility;
import unnamed.DialogUtils;
import unnamed.ToastUtils;

public class HomeActivity extends BaseCommActivity<MainPresenter> implements
        View.OnClickListener, AdImageView.ShowImageDrawableCallback,
        IMainView {
    /**
     * Same view as mNavContainer (both are ll_buttom); its height is changed by
     * initTabLayoutParams.
     */
    private RelativeLayout tabParentLayout;
    /**
     * Background image behind the tab bar; shown only in the transparent style, loaded from the
     * cached theme.
     */
    private ImageView tabBg;
    private CommonTabLayout bottomTabLayout; // 底部导航容器
    private String[] tabTitles;
    /**
     * Filled only by initTabResource, so it exists only when tabs are built from resources
     * (tabResBean == null).
     */
    private int[] unselectIconIds;
    private int[] selectIconIds;
    /**
     * Cached tab theme. It is loaded in initView when the "tab_is_new" flag is set, and nulled by
     * initTabFromDisk if it has no circle entry. Null means "use built-in resources" everywhere
     * below.
     */
    private TabResBean tabResBean;
    private ArrayList<CustomTabEntity> tabEntities;
    /**
     * Set in initView and cleared in onDestroy only if it still points at this instance.
     */
    public static HomeActivity mInstance;
    public static BaseActivity mSelt;
    private ArrayList<Fragment> childFragmentList; // 导航栏fragment集合
    /**
     * Index into childFragmentList of the fragment now shown; -1 means none shown yet, so
     * switchFragment has nothing to hide.
     */
    public static int mCurrentNavPosition = -1; // 当前导航位置
    private  MeFragment mMyFragment;
    private AppServiceFragment mAppServiceFragment;
    public  FeatureFragment  featureFragment;
    private ClassmateCircleFragment circleFragment;

    private View mNavContainer; // 底部导航

    private AdImageView mIvAd;

    public View mAvContainer; // 选题广告容器

    private TextView mTvAvShowTime; // 广告展示时间

    private AdItem mAdItem; // 广告实体

    /**
     * Countdown seconds left for the ad; reset in showFinish and decremented by startAvTimer.
     */
    private int mAvShowTime = 1; // 广告展示时间

    private View mAvSkipBtn;
    /**
     * Tracks whether this screen is between onResume and onPause; static so other classes can read
     * it.
     */
    public static boolean isResume = false;

    /**
     * Tenant id seen at the last onResume, compared on the next resume to detect a tenant switch.
     */
    private String mLastTenantId; // 记录上个租户ID

    private HomeModelViewDialog mHomeModelViewDialog;
    /**
     * Guards loginOperation so "LOGIN_IN" is reported once per login; checkLogout resets it.
     */
    private boolean isHaveRequestLoginOperation = false;

    /**
     * Polls every 100 ms until the ad overlay is GONE (closeAdImage sets that), then runs
     * FirstRecommendHolder.check once. Started from checkReLogin.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mAvContainer!=null&&mAvContainer.getVisibility()==View.GONE){
                FirstRecommendHolder.check();
            }else {
                UIUtils.postDelayed(this,100);
            }
        }
    };

    /**
     * 启动HomeActivity
     *
     * @param id
     */
    public static void open(String id) {
        // Starts from whatever activity is in the foreground, so this works without a Context
        // argument; the "id" extra is handled by onNewIntent, which opens that circle item.
        BaseActivity activity = getForegroundActivity();
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected Class<MainPresenter> getPresenterClass() {
        return MainPresenter.class;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        // Below API 23 the third argument is 100, from 23 on it is 0; the colour is white either
        // way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(HomeActivity.this,
                    Color.parseColor("#ffffff"), 100);// 状态栏
        } else {
            StatusBarUtil.setStatusBarColor(HomeActivity.this,
                    Color.parseColor("#ffffff"), 0);// 状态栏
        }
        tabParentLayout= (RelativeLayout) findViewById(R.id.ll_buttom);

        tabBg= (ImageView) findViewById(R.id.tab_bg);
        bottomTabLayout = (CommonTabLayout) findViewById(R.id.tl_nav);
        mNavContainer = findViewById(R.id.ll_buttom);
        mIvAd = (AdImageView) findViewById(R.id.iv_ad);
        mAvContainer = findViewById(R.id.rl_av_container);
        mTvAvShowTime = (TextView) findViewById(R.id.tv_av_show_time);
        mAvSkipBtn = findViewById(R.id.ll_av_skip_btn);
        mAvSkipBtn.setOnClickListener(this);
        try{
            // Resolves the "start_bg" drawable by name as the placeholder under the ad; any
            // failure is only logged, and only in debug mode.
            mIvAd.setImageResource(getResources().getIdentifier(getPackageName() + ":drawable/" +
                    ResourceUtils.getResourceName(this, "start_bg"), null, null));
        }catch (Exception e){
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(),e);
            }
        }

        mIvAd.setCallback(this);
        // Registers this instance globally before any delayed work can look it up.
        mInstance = this;

        //属性描述:是否有新的缓存
        if (CacheFactory.loadSpCache("tab_is_new", boolean.class, false)) {
            tabResBean = TabStyleUtils.loadTabResBean();
        }
        // Runs the push-permission reminder, the model-view popup and the login report 5 s after
        // start, so they do not compete with the start-up ad.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                //显示系统通知栏提醒开启对话框
                NotificationHelper.showPushRemindDialog(HomeActivity.this);
                getModelView();
                loginOperation();
            }
        },5000);

        NotificationInitHelper.getSelfMsgNoticeState();
    }

    /**
     * Fetches the server's popup content when logged in and shows it at most once per user. The
     * key is built from the popup's wid plus the user id, so a new wid or another user shows it
     * again. The flag is written before the dialog is added, so repeated responses do not stack
     * dialogs. The destroyed check and commitAllowingStateLoss stop a late response from failing
     * on a closed activity.
     */
    private void getModelView(){
        if (CacheFactory.loadSpCache("is_login", boolean.class, false)) {  // 必须是登录后才
            YouZanApi youZanApi = ApiClient.getInstance().createService(YouZanApi.class);
            ApiClient.getInstance().subscribeWrapper(youZanApi.getModelView(),
                    new ResultObserver<Object>() {
                        @Override
                        public void onNextDo(Object o) {
                            ModelView modelView = ApiClient.getInstance().convertObject(o,ModelView.class);
                            if(modelView !=null){
                                String key="model_view_"+modelView.getWid()
                                        +SystemManager.getInstance().getUserId();
                                if(!SPCacheUtil.getBoolean(key,false)&&!getSupportFragmentManager().isDestroyed()){
                                    SPCacheUtil.putBoolean(key,true);
                                    mHomeModelViewDialog=new HomeModelViewDialog();
                                    Bundle bundle=new Bundle();
                                    bundle.putParcelable("data",modelView);
                                    mHomeModelViewDialog.setArguments(bundle);
                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.add(mHomeModelViewDialog, "loading");
                                    transaction.commitAllowingStateLoss();
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Reports "LOGIN_IN" through ApiClient.reportScore only while logged in and only once until
     * checkLogout clears the guard; onRefreshTabByConfig and the 5 s start-up task both call this.
     */
    private void loginOperation(){
        if (CacheFactory.loadSpCache("is_login", boolean.class, false)
               &&!isHaveRequestLoginOperation) { // 登录状态才触发
            isHaveRequestLoginOperation = true;
            ApiClient.getInstance().reportScore(this,"LOGIN_IN",false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 获取状态栏高度
        if (hasFocus
                && BasisApplication.SYSTEM_BAR_HEIGHT == 0) {
            // First choice is the system dimen "status_bar_height"; getIdentifier returns 0 when
            // it does not exist.
            int resource = UIUtils.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resource > 0) {
                BasisApplication.SYSTEM_BAR_HEIGHT = UIUtils.getResources()
                        .getDimensionPixelSize(resource);

                // A zero dimen falls back to the top of the visible display frame, which is the
                // area the status bar covers.
                if (BasisApplication.SYSTEM_BAR_HEIGHT == 0) {
                    Rect originRect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(
                            originRect);
                    BasisApplication.SYSTEM_BAR_HEIGHT = originRect.top;
                }
            } else {
                // Last fallback: 2.2 times UIUtils.getDip10(); for example 30 px gives 66 px.
                BasisApplication.SYSTEM_BAR_HEIGHT = (int) (UIUtils
                        .getDip10() * 2.2);
            }
        }
    }

    /**
     * Builds the five tabs from the cached theme. A cached theme without a circle entry is thrown
     * away, and tabs are built from resources instead. If main, service, msg or mine is missing,
     * it returns before building anything. transparentTab == 1 picks the alternate title array;
     * the same value 1 is passed by initViewConfig for teachers with a task URL.
     */
    private void initTabFromDisk(int transparentTab) {
        if(tabResBean!=null&&tabResBean.getCircle()==null){
            tabResBean=null;
            initTabResource(transparentTab);
            return;
        }
        if(tabResBean==null||tabResBean.getMain()==null||tabResBean.getService()==null
                ||tabResBean.getMsg()==null||tabResBean.getMine()==null) {
            return;
        }
        initTabLayoutParams(true);
        Resources resources = getResources();
        if (resources == null) {
            return;
        }
        if(transparentTab==1){
            tabTitles = resources.getStringArray(R.array.home_tab_titles_trans);
        }else{
            tabTitles = resources.getStringArray(R.array.home_tab_titles);
        }

        tabEntities = new ArrayList<>();
        // Tab order here fixes the indices used everywhere else: 0 main, 1 circle, 2 service, 3
        // message, 4 profile.
        tabEntities.add(new TabEntity(tabTitles[0], tabResBean.getMain().getSelect(), tabResBean.getMain().getNormal(),tabResBean.getnColor(),tabResBean.getsColor(),1));//1表示磁盘取
        tabEntities.add(new TabEntity(tabTitles[1], tabResBean.getCircle().getSelect(), tabResBean.getCircle().getNormal(),tabResBean.getnColor(),tabResBean.getsColor(),1));//1表示磁盘取
        tabEntities.add(new TabEntity(tabTitles[2], tabResBean.getService().getSelect(), tabResBean.getService().getNormal(),tabResBean.getnColor(),tabResBean.getsColor(),1));//1表示磁盘取
        tabEntities.add(new TabEntity(tabTitles[3], tabResBean.getMsg().getSelect(), tabResBean.getMsg().getNormal(),tabResBean.getnColor(),tabResBean.getsColor(),1));//1表示磁盘取
        tabEntities.add(new TabEntity(tabTitles[4], tabResBean.getMine().getSelect(), tabResBean.getMine().getNormal(),tabResBean.getnColor(),tabResBean.getsColor(),1));//1表示磁盘取

        bottomTabLayout.setTabData(tabEntities);
        //设置透明底边的背景
        if(!TextUtils.isEmpty(tabResBean.getBgImage())){
            // Theme files live under the module's file path in "/tab/theme/"; no background is
            // loaded when the name is empty.
            GlideHelper.with(HomeActivity.this)
                    .load(ModuleCommImpl.getInstance().getFileJsPath() + "/tab/theme/"+tabResBean.getBgImage())
                    .into(tabBg);
        }

        // Both selection and reselection go to the presenter; the boolean tells it whether the tab
        // was already current.
        bottomTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPresenter.switchNavTab(position, false);
            }

            @Override
            public void onTabReselect(int position) {
                mPresenter.switchNavTab(position, true);
            }
        });
    }

    /**
     * 配置底部导航栏(无背景，图片)
     */
    private void initTabResource(int transparentTab) {
        initTabLayoutParams(false);
        Resources resources = getResources();
        if (resources == null) {
            return;
        }

        if(transparentTab==1){
            tabTitles = resources.getStringArray(R.array.home_tab_titles_trans);
        }else{
            tabTitles = resources.getStringArray(R.array.home_tab_titles);
        }

        TypedArray unselectIcons = resources.obtainTypedArray(R.array.unselected_ids);

        int icon_num = unselectIcons.length();
        unselectIconIds = new int[icon_num];
        for (int i = 0; i < icon_num; i++) {
            unselectIconIds[i] = unselectIcons.getResourceId(i, 0);
        }
        // TypedArrays must be recycled after use; the ids are copied into plain arrays first.
        unselectIcons.recycle();

        TypedArray selectIcons = resources.obtainTypedArray(R.array.selected_ids);
        icon_num = selectIcons.length();
        selectIconIds = new int[icon_num];
        for (int i = 0; i < icon_num; i++) {
            selectIconIds[i] = selectIcons.getResourceId(i, 0);
        }
        selectIcons.recycle();

        tabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectIconIds[i], unselectIconIds[i]));
        }

        bottomTabLayout.setTabData(tabEntities);
        bottomTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPresenter.switchNavTab(position, false);
            }

            @Override
            public void onTabReselect(int position) {
                mPresenter.switchNavTab(position, true);
            }
        });
    }

    /**
     * Switches between the two tab bar looks: the transparent one is taller, shows the theme
     * background image and its own divider, and uses the transparent icon size; the other is white
     * with the plain divider and no background image.
     */
    private void initTabLayoutParams(boolean transparent){
        View transParent=findViewById(R.id.tab_line_transparent);
        View nontransparent=findViewById(R.id.tab_line_nontransparent);

        if(transparent){
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) tabParentLayout.getLayoutParams();

            if(params!=null){
                params.height= UIUtils.dip2px( UIUtils.getDimens(R.dimen.transparent_tab_height));
                tabParentLayout.setLayoutParams(params);
            }

            transParent.setVisibility(View.VISIBLE);
            nontransparent.setVisibility(View.GONE);
            tabBg.setVisibility(View.VISIBLE);

            bottomTabLayout.setBackgroundColor(UIUtils.getColor(R.color.tab_transparent));
            bottomTabLayout.setIconHeight(UIUtils.getDimens(R.dimen.transparent_tab_icon_height));
            bottomTabLayout.setIconWidth(UIUtils.getDimens(R.dimen.transparent_tab_icon_height));
        }else{
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) tabParentLayout.getLayoutParams();

            if(params!=null){
                params.height= UIUtils.dip2px( UIUtils.getDimens(R.dimen.non_transparent_tab_height));
                tabParentLayout.setLayoutParams(params);
            }

            transParent.setVisibility(View.GONE);
            nontransparent.setVisibility(View.VISIBLE);
            tabBg.setVisibility(View.GONE);

            bottomTabLayout.setBackgroundColor(UIUtils.getColor(R.color.white));
            bottomTabLayout.setIconHeight(UIUtils.getDimens(R.dimen.non_transparent_tab_icon_height));
            bottomTabLayout.setIconWidth(UIUtils.getDimens(R.dimen.non_transparent_tab_icon_height));

        }
    }

    // 重新设置班级圈位置
    private void resetClassmateCircleShow(){
        if (tabEntities != null) {
            if (CircleVisibility.canShowCircle()) {  //可见
                if (tabEntities.size() == 4) {  //班级圈不可见
                    if(tabResBean==null){
                        tabEntities.add(1, new TabEntity(tabTitles[1], selectIconIds[1], unselectIconIds[1]));
                    }else{
                        TabEntity circle = new TabEntity(tabTitles[1], tabResBean.getCircle().getSelect(), tabResBean.getCircle().getNormal(),tabResBean.getnColor(),tabResBean.getsColor(),1);
                        tabEntities.add(1, circle);
                    }
                    bottomTabLayout.setTabData(tabEntities);
                    // A fresh fragment is created because the old one was removed from the
                    // FragmentManager when the tab was hidden.
                    circleFragment = ClassmateCircleFragment.newInstance();
                    childFragmentList.add(1, circleFragment);
                }
            } else {
                if (tabEntities.size() == 5) {  //班级圈可见
                    tabEntities.remove(1);
                    bottomTabLayout.setTabData(tabEntities);
                    removeFragmentByIndex(1);
                    // After index 1 is removed every later tab moves down one, so a stored
                    // position after 1 moves down one as well.
                    if (mCurrentNavPosition > 1) {
                        mCurrentNavPosition--;
                    }
                }
            }
        }
    }

    @Override
    public void initViewConfig() {
        mLastTenantId = SystemManager.getInstance().getTenantId();

        final LoginUserInfo loginUserInfo = SystemManager.getInstance()
                .getLoginUserInfo();
        if(loginUserInfo!=null
                && "TEACHER".equalsIgnoreCase(loginUserInfo.getUserRole())
                && TaskUtils.hasTaskUrl()){ // 老师角色的教务系统配置
            if(tabResBean==null){
                initTabResource(1);
            }else{
                initTabFromDisk(1);
            }
        }else{
            if(tabResBean==null){
                initTabResource(0);
            }else{
                initTabFromDisk(0);
            }
        }
        // Fragments are added at fixed indices 0–4 to mirror the tab order built above; the
        // message slot depends on the same teacher test as the style.
        childFragmentList = new ArrayList<>(tabTitles.length);
        featureFragment = FeatureFragment.newInstance();
        circleFragment = ClassmateCircleFragment.newInstance();
        mAppServiceFragment = AppServiceFragment.newInstance();
        mMyFragment = MeFragment.newInstance();

        childFragmentList.add(0, featureFragment);
        childFragmentList.add(1, circleFragment);
        childFragmentList.add(2, mAppServiceFragment);

        if (loginUserInfo != null
                && "TEACHER".equalsIgnoreCase(loginUserInfo.getUserRole())
                && TaskUtils.hasTaskUrl()) {
            childFragmentList.add(3, NoticeFragment.newInstance());
        } else {
            childFragmentList.add(3, WxFragment.newInstance());
        }

        childFragmentList.add(4,mMyFragment);
        // 冷启动（推送、消息打开首页）时也按 onNewIntent 处理启动参数，在首页页签显示之后
        UIUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                onNewIntent(getIntent());
            }
        });

        //处理第三方登录后的跳转
        String loginViewJson=SPCacheUtil.getString("showLoginView","{}");
        if(!"{}".equals(loginViewJson)){
            try {
                JSONObject jsonObject=new JSONObject(loginViewJson);
                String action=jsonObject.optString("action");
                String openUrl=jsonObject.optString("openUrl");
                // Only "openApp" with a non-empty URL is acted on, and the key is removed only
                // then, so the redirect runs once; other JSON stays stored, and malformed JSON is
                // just printed.
                if("openApp".equals(action)&&!TextUtils.isEmpty(openUrl)){
                    BrowsePageActivity.open("",openUrl);
                    SPCacheUtil.remove("showLoginView");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_av_skip_btn: // 跳过
                closeAdImage();
                break;
        }
    }

    @Override
    public void refreshTabUnreadMessageSize(final int unReadCount) {

        if(bottomTabLayout==null)
            return;
        if (unReadCount >= 1) {
            bottomTabLayout.showMsg(childFragmentList.size() - 2, unReadCount);
            bottomTabLayout.setMsgMargin(childFragmentList.size() - 2, -11, 2);
        } else {
            bottomTabLayout.hideMsg(childFragmentList.size() - 2);
        }

        for (Fragment fragment : childFragmentList) {
            if (fragment instanceof NoticeFragment) {
                ((NoticeFragment) fragment).showMsg(unReadCount);
                break;
            }
        }
    }

    @Override
    public void showOrHideTabBar(final boolean show) {
        // Returns early when already in the requested state; INVISIBLE matches neither test, so it
        // is always changed.
        if ((mNavContainer.getVisibility() == View.VISIBLE && show)
                || (mNavContainer.getVisibility() == View.GONE && !show)) {
            return; // 已经处于显示/隐藏时
        }

        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                mNavContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 通过保存的fragment对象移除fragment，在切换角色的时候要用到
     *
     * @param idx
     */
    private void removeFragmentByIndex(int idx) {
        Fragment fragment = childFragmentList.get(idx);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
            childFragmentList.remove(fragment);
        }
        transaction.commit();
    }

    @Override
    public void switchFragment(int position) {
        Fragment targetFragment = childFragmentList.get(position);
        Fragment currFragment = null;

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (mCurrentNavPosition != -1) {
            currFragment = childFragmentList.get(mCurrentNavPosition);
        }

        if (currFragment != null && currFragment.isAdded()) {
            /** 隐藏当前Fragment */
            transaction.hide(currFragment);
        }

        if (!targetFragment.isAdded()) {
            /** 添加目标Fragment */
            transaction.add(R.id.tab_content, targetFragment);
        }
        /** 显示将要被切换的Fragment */
        transaction.show(targetFragment);
        transaction.commitAllowingStateLoss();

        mCurrentNavPosition = position;
    }


    /**
     * 刷新私信和待办消息
     */
    public void refreshWxConversation() {
        // The message tab is second to last, whichever of the two message fragments is installed.
        Fragment fragment= childFragmentList.get(childFragmentList.size() - 2);
        if (fragment != null) {
            if(fragment instanceof WxFragment){
                ((WxFragment) fragment).refreshWxConversation();
            }else if(fragment instanceof NoticeFragment){
                ((NoticeFragment) fragment).refreshWxConversation();
            }
        }
    }

    @Override
    public void setCurrentTab(int tabIndex) {
        if (bottomTabLayout != null) {
            bottomTabLayout.setCurrentTab(tabIndex);
        }
    }

    @Override
    public void loadUrl(int tabIndex, String loadUrl) {

    }

    @Override
    public void showAd(AdItem adItem) {
        startAdAnim(adItem);
    }

    /**
     * 开始广告动画
     *
     * @param adItem
     */
    private void startAdAnim(AdItem adItem) {
        mAdItem = adItem;

        if (BasisApplication.isNet()) {
            if (adItem != null && !TextUtils.isEmpty(adItem.imgUrl)) {
                mTvAvShowTime.setText(String.valueOf(adItem.durationLength));

                ImageLoader.instance().loadImage(adItem.imgUrl,
                        mIvAd, true, true, 2, UIUtils.getScreenWidth(), UIUtils.getScreenHeight());

                if (mAvSkipBtn.getVisibility() != View.VISIBLE) {
                    mAvSkipBtn.setVisibility(View.VISIBLE);
                }

                mIvAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdItem != null) {
                            ShenCeHelper.track(ShenCeEvent.CLICK_START_UP.getActionName());
                            BrowsePageActivity.open(null, mAdItem.linkUrl);
                        }
                    }
                });
            } else {
                if (mAvContainer.getVisibility() != View.VISIBLE) {
                    mAvContainer.setVisibility(View.VISIBLE);
                }
            }
        } else { // 无网络
            closeAdImage();
        }
    }

    /**
     * Shows the remaining seconds and calls itself every second until the count drops below 0,
     * then closes the ad. For example, a start value of 3 shows 3, 2, 1, 0, and the ad closes
     * after about 4 s.
     */
    private void startAvTimer() {
        if (mAvShowTime < 0) {
            closeAdImage();
        } else {
            mTvAvShowTime.setText(String.valueOf(mAvShowTime));

            mTvAvShowTime.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAvShowTime--;
                    startAvTimer();
                }
            }, 1000);
        }
    }

    /**
     * Fades the overlay out while scaling it to double size. On end or cancel it is set GONE and
     * detached, and runnable waits for that GONE state.
     */
    private void closeAdImage() {
        // 配置属性
        PropertyValuesHolder alphaProperty = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder scaleXProperty = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 2.0f);
        PropertyValuesHolder scaleYProperty = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 2.0f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mAvContainer, alphaProperty, scaleXProperty, scaleYProperty);
        /** 添加动画结束和取消监听 */
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mAvContainer.setVisibility(View.GONE);
                removeSelfFromParent(mAvContainer);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAvContainer.setVisibility(View.GONE);
                removeSelfFromParent(mAvContainer);
            }
        });
        /** 开始动画 */
        objectAnimator.start();
    }

    @Override
    public void switchHomeTopTab(String data) {

    }

    @Override
    public void toggleNavBar(boolean show) {

    }

    @Override
    public void closeAd() {
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAdImage();
            }
        }, 3000);
    }

    @Override
    public void showFinish() {
        mAvShowTime = mAdItem != null ? mAdItem.durationLength : 5;
        startAvTimer();
    }

    @Override
    protected boolean isNeedEventBus() {
        // Returning true opts this activity into EventBus, which the @Subscribe methods below
        // need.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWebView(CloseWebViewEvent event) {
        // Brings this screen back to the front when a web view asks to close.
        startActivity(new Intent(this, HomeActivity.class));
    }

    /**
     * Time of the last handled RefreshTabEvent; 0 at start, so the first event always runs.
     */
    private long lastReFreshTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTabByConfig(RefreshTabEvent event) {
        // Events within 1000 ms of the last handled one are dropped. For example, events at 0, 500
        // and 1200 ms run at 0 and 1200 only. The circle tab is reset before checkMsgTab, so the
        // message tab index is found in the updated list.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastReFreshTime > 1000) {
            lastReFreshTime = currentTimeMillis;
            mPresenter.swithHomeTab();
            if(featureFragment!=null){
                featureFragment.refresh();
            }
            resetClassmateCircleShow();
            checkMsgTab();
            mPresenter.showHomePage();
            getModelView();
            loginOperation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyEvent(MsgReplyEvent event) {
        // Index 1 is the circle tab; a count of 0 shows a plain dot.
        if (circleFragment.isHasNewFresh()) {
            bottomTabLayout.showMsg(1, 0);
            bottomTabLayout.setMsgMargin(1, 0, 2);
        } else {
            bottomTabLayout.hideMsg(1);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeRedEvent(MsgRedEvent event) {
        showUserPageTip(event.getNewFansNum(), event.getNewVisitNum());

    }

    /**
     * push消息来了后，在homeActivity显示红点提醒
     *
     * @param msgType    消息类型 班级圈或者个人页面
     * @param replyNum   回复 未读数目
     * @param isHasRed   是否显示红点
     * @param visitorNum 访客 未读数目
     * @param followNum  粉丝 未读数目
     */
    @Override
    public void setRedReminder(int msgType, int replyNum, boolean isHasRed, int visitorNum, int followNum) {
        switch (msgType) {
            case 1:
            case 2:
                if (isHasRed) {

                    circleFragment.setHasNewFresh(true);
                }

                if (replyNum <= 0 && isHasRed) {
                    bottomTabLayout.showMsg(1, 0);
                    bottomTabLayout.setMsgMargin(1, 0, 2);
                } else if (replyNum > 0) { //显示时设置负margin微调
                    bottomTabLayout.showMsg(1, replyNum);
                    bottomTabLayout.setMsgMargin(1, -11, 2);
                }
                break;
            case 3:
            case 4:
                showUserPageTip(followNum, visitorNum);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a plain dot on the last tab, the profile tab, when there are any new fans or visitors,
     * and hides it when both counts are 0 or less.
     */
    private void showUserPageTip(int followNum, int visitorNum) {
        if(bottomTabLayout==null)
            return;
        if (visitorNum <= 0 && followNum <= 0) {
            bottomTabLayout.hideMsg(childFragmentList.size()-1);
        } else {
            bottomTabLayout.showMsg(childFragmentList.size()-1, 0);
            bottomTabLayout.setMsgMargin(childFragmentList.size()-1, 0, 2);
        }

    }

    @Override
    public void showNextKnownTipView(JSONArray otherKnownTips) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        String currentTenant = SystemManager.getInstance().getTenantId();

        // 租户变化时（登录登出不影响租户列表）
        if (!TextUtils.isEmpty(mLastTenantId)
                && !mLastTenantId.equals(currentTenant)
                && !SystemManager.getInstance().isLogin()) {
            if (featureFragment != null) {
                featureFragment.refresh();
            }

            if (mAppServiceFragment != null) {
                mAppServiceFragment.refreshAmpApi();
                mAppServiceFragment.initData();
            }
        }
        mLastTenantId = currentTenant;

        checkMsgTab();
        checkReLogin();
        checkLogout();

        BaiChuanIMHelper.refreshGlobalUnReadMsg();

        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMsgTab();

                DialogUtils.showStoredTipDialog(HomeActivity.this);

                // 需要第三方登录时，检查第三方账号的绑定状态
                if (ModuleCommImpl.getInstance().isNeedThirdPartyLogin()) {
                    DialogUtils.checkThirdAccountBinding(HomeActivity.this);
                }
                //提示开启白名单
                DialogUtils.checkBatteryWhiteList(HomeActivity.this);
            }
        }, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 10 is the battery whitelist flow. If granted, it asks to exempt this
            // package from battery optimization. If that intent fails, or the permission was
            // denied, it opens the general optimization settings list. If that fails too, a toast
            // says it is not supported. All of this runs only on API 23+.
            case 10:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                startActivity(intent);
                            } catch (Exception e2) {

                                Toast.makeText(HomeActivity.this, R.string.no_support_battery_white_list, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                            startActivity(intent);
                        } catch (Exception e2) {
                            Toast.makeText(HomeActivity.this, R.string.no_support_battery_white_list, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Makes the message tab match the user's role. Teachers with a task URL need a NoticeFragment
     * titled "提醒". Students and logged-out users need a WxFragment titled "消息". Other roles keep
     * whatever is installed.
     */
    private void checkMsgTab() {
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        int index = -1;
        // index counts up before the type test, so it ends at the message fragment's position;
        // with neither type present it ends at the last index.
        for (Fragment fragment : childFragmentList) {
            index = index + 1;
            if (fragment instanceof NoticeFragment || fragment instanceof WxFragment) {
                break;
            }
        }
        DebugLog.debug("checkMsgTab", "消息页签是：" + index);
        DebugLog.debug("checkMsgTab", "登录状态为：" + SystemManager.getInstance().isLogin());
        if (childFragmentList.size() > 0) {
            Fragment fragment = childFragmentList.get(index);

            //老师身份不契合，或学生、未登录身份不契合
            if ((loginUserInfo != null && "TEACHER".equalsIgnoreCase(loginUserInfo.getUserRole())
                    && TaskUtils.hasTaskUrl() && !(fragment instanceof NoticeFragment))
                    || (loginUserInfo != null && "STUDENT".equalsIgnoreCase(loginUserInfo.getUserRole())
                    && !(fragment instanceof WxFragment)) || loginUserInfo == null
                    && !(fragment instanceof WxFragment)) {
                DebugLog.debug("checkMsgTab", "角色变化，替换标签页");

                // 如果已经切换到的对应位置的fragment不是消息fragment，就移除消息fragment
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                childFragmentList.remove(index);
                boolean istearch = loginUserInfo != null && "TEACHER".equalsIgnoreCase(loginUserInfo.getUserRole()) && TaskUtils.hasTaskUrl();
                childFragmentList.add(index, istearch ? NoticeFragment.newInstance() : WxFragment.newInstance());
                tabEntities.remove(index);
                if(tabResBean==null){
                    tabEntities.add(index, istearch ?
                            new TabEntity("提醒", R.drawable.tab_message_select, R.drawable.tab_message_unselect)
                            : new TabEntity("消息", R.drawable.tab_message_select, R.drawable.tab_message_unselect));
                }else{
                    TabEntity teacher = new TabEntity("提醒", tabResBean.getMsg().getSelect(), tabResBean.getMsg().getNormal(),tabResBean.getnColor(),tabResBean.getsColor(),1);
                    TabEntity student = new TabEntity("消息", tabResBean.getMsg().getSelect(), tabResBean.getMsg().getNormal(),tabResBean.getnColor(),tabResBean.getsColor(),1);
                    tabEntities.add(index, istearch ?teacher:student);
                }
                bottomTabLayout.setTabData(tabEntities);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * 重新登录后，重新加载数据
     */
    public void checkReLogin() {
        // Static flag set elsewhere after a re-login; it is consumed here once. Feed, services and
        // profile are reloaded, and FirstRecommendHolder.check waits for the ad overlay through
        // runnable.
        if (SystemManager.mReLoginFlag) {
            mPresenter.initFeedMsg();

            if (mAppServiceFragment != null) {
                mAppServiceFragment.refreshAmpApi();
                mAppServiceFragment.initData();
            }

            if (mMyFragment != null) {
                mMyFragment.readUserInfo();
            }

            UIUtils.postDelayed(runnable,100);

            SystemManager.mReLoginFlag = false;
        }
    }

    /**
     * 登出后，消除红点
     */
    public void checkLogout() {
        // Static flag set elsewhere after logout; it is consumed here once. Services and profile
        // are reloaded and the badges on indices 0–4 are hidden. The login-report guard is cleared
        // so the next login reports "LOGIN_IN" again.
        if (SystemManager.mLogoutFlag) {
            if (mAppServiceFragment != null) {
                mAppServiceFragment.refreshAmpApi();
                mAppServiceFragment.initData();
            }

            if (mMyFragment != null) {
                mMyFragment.readUserInfo();
            }

            bottomTabLayout.hideMsg(4);
            bottomTabLayout.hideMsg(3);
            bottomTabLayout.hideMsg(1);
            bottomTabLayout.hideMsg(2);
            bottomTabLayout.hideMsg(0);

            SystemManager.mLogoutFlag = false;

            isHaveRequestLoginOperation=false;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if(mHomeModelViewDialog!=null){
            mHomeModelViewDialog.dismissAllowingStateLoss();
        }
        // Clears the global only if no newer HomeActivity has already replaced it.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The foreground fragment handles back first; only if it does not consume it, or there is
        // none, does the presenter's press-twice-to-exit run.
        BaseFragment baseFragment = BaseFragment.getForegroundFragment();
        if (baseFragment != null) {
            if (!baseFragment.onBackPressed()) {
                mPresenter.exitBy2Click();
            }
        } else {
            mPresenter.exitBy2Click();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String id = intent.getStringExtra("id");
        String message = intent.getStringExtra("message");
        String messageUrl = intent.getStringExtra("message_url");
        int homeIndex = intent.getIntExtra("home_index", -1);
        if (!TextUtils.isEmpty(id)) {
            setCurrentTab(0);
            switchFragment(0);
            jumpToCircleById(id);
        }
        if (!TextUtils.isEmpty(message)) {
            setCurrentTab(childFragmentList.size() - 2);
            switchFragment(childFragmentList.size() - 2);
            if (!TextUtils.isEmpty(messageUrl) && !messageUrl.contains("mamp://")) {
                BrowsePageActivity.open("", messageUrl, false, "", false);
            }
        }
        if (homeIndex >= 0 && homeIndex < childFragmentList.size()) {
            setCurrentTab(homeIndex);
            switchFragment(homeIndex);
        }
    }

    public void jumpToCircleById(String id) {
        if(featureFragment !=null){
            featureFragment.jumpToCicleById(id);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


    @Override
    protected PermissionItem[] needCheckPermission() {
        PermissionItem coarseLocationItem = new PermissionItem(
                Manifest.permission.ACCESS_COARSE_LOCATION, "网络定位权限", false, new PermissionCallBack() {
            @Override
            public void success() {
                if(featureFragment !=null){
                    featureFragment.initLocation();
                }
            }

            @Override
            public void fail() {

            }
        });
        PermissionItem fineLocationItem = new PermissionItem(
                Manifest.permission.ACCESS_FINE_LOCATION, "GPS定位权限", false, new PermissionCallBack() {
            @Override
            public void success() {

                if(featureFragment !=null){
                    featureFragment.initLocation();
                }
            }

            @Override
            public void fail() {

            }
        });

        return new PermissionItem[]{coarseLocationItem,fineLocationItem};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored; request codes 1 and 2 both mean a finished
        // share.
        if (resultCode != Activity.RESULT_OK) {
            return ;
        }

        switch (requestCode){
            case 1:
            case 2:
                // 分享成功
                ToastUtils.showSuccessOnActivity(this,"分享成功");
                break;
            case AccountBindFragment.REQUEST_BIND_PHONE: // 绑定手机
                // 绑定手机成功
                ToastUtils.showSuccessOnActivity(this,"绑定手机号成功");
                break;
        }
    }
}
