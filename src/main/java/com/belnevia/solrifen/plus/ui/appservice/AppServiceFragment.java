/*
 * Drives the app-service page: a banner carousel, a draggable grid of the user's favourite apps,
 * one grid per app category, and, for users who are not logged in, a guest grid. On view creation
 * it binds widgets and listeners, paints whatever the presenter has cached, then asks the
 * presenter for fresh data. Results come back through the AppServiceContract.View callbacks. For a
 * logged-in user, the favourites and category callbacks only store their list and request the next
 * one, so showRecommendAppServiceList is where both lists are finally drawn and cached. Edit mode,
 * toggled from the edit label, is state shared by the favourites grid's click handling, the
 * category adapters and pull-to-refresh.
 */
package com.belnevia.solrifen.plus.ui.appservice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickBannerEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickEditAppEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickLoginBtnEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.EditMyAppEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.ServiceDisplay;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppDragAdapter;
import com.belnevia.solrifen.plus.ui.appservice.adapter.AppGridViewAdapter;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.draggridview.view.DragCallback;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ApiClient;
import unnamed.AppServicePresenter;
import unnamed.DialogUtils;
import unnamed.GlideHelper;
import unnamed.DebugLog;
import unnamed.PosterLinkHandler;
import unnamed.RefreshLoadListener;

/**
 * 应用服务
 * <p/>
 */
public class AppServiceFragment extends MvpFragment implements View.OnClickListener, AppServiceContract.View {
    /**
     * Pull-to-refresh container. A pull reruns initData, and pulling is switched off while edit
     * mode is on.
     */
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    /**
     * Carousel used when there are two or more banners. viewPager1 is used for a single banner,
     * and only one of the two is visible at a time.
     */
    @BindView(R.id.view_page_n)
    ViewPager viewPagerN;
    /**
     * Favourites grid. Item clicks either open the app, act on the delete overlay, or are
     * swallowed right after a drag.
     */
    @BindView(R.id.my_app_drag_grid_view)
    DragGridView favAppDragGridView;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_app_edit)
    TextView tvAppEdit;
    @BindView(R.id.tv_my_service)
    TextView tvMyService;
    @BindView(R.id.ll_service_category_container)
    LinearLayout llServiceCategoryContainer;
    @BindView(R.id.tv_guest_service)
    TextView tvGuestService;
    @BindView(R.id.guest_grid_view)
    GridView guestGridView;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.ll_no_login)
    LinearLayout llNoLogin;
    @BindView(R.id.tv_click_to_add_app)
    TextView tvClickToAddApp;
    @BindView(R.id.ll_no_app)
    LinearLayout llNoApp;
    @BindView(R.id.tv_no_app_trying)
    TextView tvNoAppTrying;
    @BindView(R.id.tv_no_app_coming_soon)
    TextView tvNoAppComingSoon;
    @BindView(R.id.tv_no_app_auth)
    TextView tvNoAppAuth;
    @BindView(R.id.view_page_1)
    ViewPager viewPager1;
    @BindView(R.id.ll_service_add)
    LinearLayout llServiceAdd;

    /**
     * Dot indicator holding one ImageView per banner. It is rebuilt and shown only for
     * multi-banner carousels.
     */
    @BindView(R.id.ll_banner_point)
    LinearLayout llBannerPoint;

    /**
     * True between an edit tap and a done tap. While true, tapping a favourite does not open it
     * and pull-to-refresh is off.
     */
    private boolean isAppEditing = false;
    /**
     * Raised by the drag callback and lowered when the drag ends, or by the first item click that
     * follows a drag.
     */
    private boolean isDragging = false;

    private AppDragAdapter favAppDragAdapter;
    private AppGridViewAdapter guestAppAdapter;
    private AppServicePresenter presenter;
    private RequestOptions requestOptions;
    /**
     * Latest order string reported by onReorder. It is held until the drag ends, then sent to the
     * presenter and cleared.
     */
    private String mAppIds;
    /**
     * Set by showServiceDisplay only when the server sends a non-empty URL. It gates the "more
     * services" entry and its click.
     */
    private String innerAppUrl;
    private List<AppService> myFavAppServiceList = new ArrayList<>();
    private List<AppGroupByCategory> mAppGroupByCategoryList = new ArrayList<>();
    /**
     * One adapter per category that actually has apps, rebuilt by showAppGroupByCategory. Edit
     * state and favourite changes are pushed to every adapter in it.
     */
    private List<AppGridViewAdapter> appGridViewAdapterList = new ArrayList<AppGridViewAdapter>();

    /**
     * Index of the dot drawn as selected. It is reset to 0 whenever the dots are rebuilt, because
     * dot 0 is drawn selected.
     */
    private int mCurSel = 0;

    public static AppServiceFragment newInstance() {
        return new AppServiceFragment();
    }

    public boolean isAppEditing() {
        return isAppEditing;
    }

    @Override
    public void inject() {
        // The same presenter is kept here for typed calls and handed to the base class through
        // mBasePresenter.
        presenter = new AppServicePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_find;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initListeners creates the adapters that initFromCache fills, and initData
        // runs last so network results replace the cached content.
        initViews();
        initListeners();
        initFromCache();
        initData();
    }

    private void initViews() {
        // The edit label stays hidden until showRecommendAppServiceList finds at least one app to
        // show.
        tvAppEdit.setVisibility(View.GONE);
        HeadRefreshView headView = new HeadRefreshView(UIUtils.getContext());
        refresh.setHeaderView(headView);
        refresh.setOverScrollBottomShow(false);
        refresh.setEnableOverScroll(false);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadmore(false);
        refresh.setAutoLoadMore(false);
        // Each pull records a tracking event and then repeats the full load done in initData.
        refresh.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                ShenCeHelper.track(ShenCeEvent.REFRESH_SERVICE.getActionName());
                initData();
            }
        });
        // Banner images get a 12-pixel corner radius. The options are created once here and reused
        // by every banner page.
        requestOptions = new RequestOptions().transform(new RoundedCorners(12));
    }

    private void initListeners() {
        btnLogin.setOnClickListener(this);
        tvAppEdit.setOnClickListener(this);
        llServiceAdd.setOnClickListener(this);

        // Both adapters are created before initFromCache, which writes into them.
        guestAppAdapter = new AppGridViewAdapter(getActivity(), this);
        guestGridView.setAdapter(guestAppAdapter);

        favAppDragAdapter = new AppDragAdapter(getActivity(), this);
        favAppDragGridView.setAdapter(favAppDragAdapter);

        favAppDragAdapter.setDragAdapterListener(new AppDragAdapter.DragAdapterListener() {
            @Override
            public void onCancelFavourite(AppDragAdapter adapter, AppService appService) {
                // Removal goes through the presenter. On success, cancelFavoriteSuccess updates
                // the grid and the cache.
                presenter.cancelFavoriteAppService(adapter, appService);
            }

            @Override
            public void onReorder(String appIds) {
                // Only records the new order. Saving waits until endDrag, so a drag that reorders
                // several times leads to one save.
                DebugLog.d(TAG, "onReorder=" + appIds);
                mAppIds = appIds;
            }
        });
        favAppDragGridView.setDragCallback(new DragCallback() {

            @Override
            public void startDrag(int position) {
                isDragging = true;
            }

            @Override
            public void endDrag(int position) {
                isDragging = false;
                DebugLog.d(TAG, "endDrag");
                // Reorder
                if (!TextUtils.isEmpty(mAppIds)) {
                    presenter.saveFavAppPosition(favAppDragAdapter.getList(), mAppIds);
                    mAppIds = null;
                }
            }
        });
        favAppDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A drag ends with a click on the same grid. If a drag was in progress and no
                // delete overlay is shown, that click is consumed and only resets the flag, so it
                // does not open the app.
                if (isDragging && !favAppDragGridView.isDeleteViewVisible()) {
                    isDragging = false;
                    return;
                }

                if (favAppDragGridView.isDeleteViewVisible()) {
                    // With the delete overlay visible, the tap is passed to the grid itself
                    // instead of opening an app.
                    favAppDragGridView.clicked(position);
                } else {
                    //非编辑状态下打开应用
                    if (!isAppEditing) {
                        // Resolves the tapped position against the drag adapter's current list,
                        // which reflects any reordering already done.
                        ApplicationOpenHelper.verifyThenOpenApp(favAppDragAdapter.getList().get(position), getActivity());
                    }
                }
            }
        });
        favAppDragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press starts the drag, and startDrag and endDrag from DragCallback then
                // bracket it.
                favAppDragGridView.startDrag(position);
                return false;
            }
        });
    }

    private void initFromCache() {
        // Logged in: show the no-app panel only when both cached lists are empty, otherwise draw
        // both. Guest: draw the cached guest list, or hide the container when it is empty.
        if (SystemManager.getInstance().isLogin()) {
            myFavAppServiceList = presenter.getCachedFavAppService();
            mAppGroupByCategoryList = presenter.getCachedGroupByCategory();
            if (myFavAppServiceList.isEmpty() && mAppGroupByCategoryList.isEmpty()) {
                llNoApp.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.GONE);
            } else {
                setFavAppServiceListAndNotify(myFavAppServiceList);
                showAppGroupByCategory(mAppGroupByCategoryList);
            }
        } else {
            List<AppService> list = presenter.getCachedGuestAppService();
            if (list.size() > 0) {
                initGuestAppServiceList(list);
            } else {
                llContainer.setVisibility(View.GONE);
            }
        }
    }

    public void initData() {
        // Public and callable from outside, so it does nothing before inject has created the
        // presenter.
        if (null != presenter) {
            ApiClient.getInstance().validateLogin();
            presenter.getServiceDisplay();

            // Fallback that closes the wave progress after 5000 ms, even if no callback has closed
            // it by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeWaveProgress();
                }
            }, 5000);

            // Logged-in path: hide the guest views and start the favourites request. The category
            // and recommendation requests follow from the callbacks.
            if (SystemManager.getInstance().isLogin()) {
                llNoLogin.setVisibility(View.GONE);
                tvGuestService.setVisibility(View.GONE);
                guestGridView.setVisibility(View.GONE);

                // Resets the label text to "编辑". The label itself stays hidden until
                // showRecommendAppServiceList makes it visible.
                tvAppEdit.setText("编辑");

                tvMyService.setVisibility(View.VISIBLE);
                presenter.getFavouriteAppServiceList();
            } else {
                // Guest path: hide every member-only view, including the no-app panel and the
                // category container, then request the guest list.
                llNoLogin.setVisibility(View.VISIBLE);
                llNoApp.setVisibility(View.GONE);
                tvGuestService.setVisibility(View.VISIBLE);
                guestGridView.setVisibility(View.VISIBLE);

                tvAppEdit.setVisibility(View.GONE);
                tvClickToAddApp.setVisibility(View.GONE);
                favAppDragGridView.setVisibility(View.GONE);

                tvMyService.setVisibility(View.GONE);
                llServiceCategoryContainer.setVisibility(View.GONE);

                presenter.getGuestAppServiceList();
            }
        }
    }

    public void refreshAmpApi() {
        if (null != presenter) {
            presenter.refreshAmpApi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The no-app panel belongs to the logged-in state, so it is hidden again for guests each
        // time the page resumes.
        if (!SystemManager.getInstance().isLogin()) {
            llNoApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                ShenCeHelper.track(ShenCeEvent.CLICK_LOGIN_BUTTON.getActionName(), new ClickLoginBtnEventProperty("服务页").toJsonObject());

                // Opens the login page with the flag set to true. The edit label's logged-out
                // branch calls the no-argument variant instead.
                PageHelper.openLoginPage(true);
                break;
            case R.id.tv_app_edit:
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage();
                    return;
                }

                // Campus status comes from shared preferences, defaulting to 1. Status 1 toggles
                // edit mode, 2 shows an identity-expired dialog, 3 shows a server-failure dialog,
                // and any other value does nothing.
                int campusStatus = SPCacheUtil.getInt("user_campus_status", 1);
                if (campusStatus == 1) {
                    // Leaving edit mode turns pull-to-refresh back on. The add-service entry
                    // returns only if a URL is known.
                    if (isAppEditing) {
                        isAppEditing = false;
                        showEditingView(false);
                        tvAppEdit.setText("编辑");
                        refresh.setEnableRefresh(true);
                        if (!TextUtils.isEmpty(innerAppUrl)) {
                            llServiceAdd.setVisibility(View.VISIBLE);
                        }
                        ShenCeHelper.track(ShenCeEvent.CLICK_EDIT_APP.getActionName(), new ClickEditAppEventProperty("完成编辑").toJsonObject());
                    } else {
                        // Entering edit mode disables pull-to-refresh and hides the add-service
                        // entry. The adapters switch to their editing views through
                        // showEditingView.
                        isAppEditing = true;
                        showEditingView(true);
                        tvAppEdit.setText("完成");
                        refresh.setEnableRefresh(false);
                        llServiceAdd.setVisibility(View.GONE);

                        ShenCeHelper.track(ShenCeEvent.CLICK_EDIT_APP.getActionName(), new ClickEditAppEventProperty("编辑").toJsonObject());
                    }
                } else if (campusStatus == 2) {
                    // The dialog's button re-validates the login. It then opens the campus login
                    // screen with the tenant's join type and the register option hidden, but only
                    // when tenant info exists.
                    DialogUtils.createIKnowMessageDialog(getActivity(), "身份失效", "校内身份已失效，请重新验证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiClient.getInstance().validateLogin();
                            TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
                            if (tenantInfo != null) {
                                getActivity().startActivity(new Intent(getActivity(), IdsLoginActivity.class).putExtra("loginType", tenantInfo.joinType).putExtra("hide_register", true));
                            }
                        }
                    }).show();
                } else if (campusStatus == 3) {
                    DialogUtils.createIKnowMessageDialog(getActivity(), "查看失败", "校内平台服务器故障，请稍后再试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiClient.getInstance().validateLogin();
                        }

                    }).show();
                }
                break;
            case R.id.ll_service_add:
                // Opens the inner service URL in the browse page. Without a URL the tap does
                // nothing.
                if (!TextUtils.isEmpty(innerAppUrl)) {
                    ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("更多服务入口").toJsonObject());

                    BrowsePageActivity.open("", innerAppUrl, false, "", false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the container and the guest section, then hands the list to the guest adapter.
     */
    private void initGuestAppServiceList(List<AppService> appServiceList) {
        llContainer.setVisibility(View.VISIBLE);

        tvGuestService.setVisibility(View.VISIBLE);
        tvGuestService.setText("游客服务 ");
        guestGridView.setVisibility(View.VISIBLE);

        guestAppAdapter.setListInfo(appServiceList);
    }

    /**
     * 设置我的收藏的应用服务列表，并刷新
     */
    public void setFavAppServiceListAndNotify(List<AppService> favAppServiceList) {
        if (null == favAppServiceList || favAppServiceList.isEmpty()) {
            tvClickToAddApp.setVisibility(View.VISIBLE);
            favAppDragGridView.setVisibility(View.GONE);
            favAppDragAdapter.setListInfo(new ArrayList<>());
        } else {
            tvClickToAddApp.setVisibility(View.GONE);
            favAppDragGridView.setVisibility(View.VISIBLE);
            favAppDragAdapter.setListInfo(favAppServiceList);
        }

        tvMyService.setText("我的服务 ");
    }

    /**
     * Categories whose app list is null or empty get no view and no adapter. For example, three
     * categories where one is empty produce two views and two adapters. An empty input clears the
     * container but does not change its visibility.
     */
    public void showAppGroupByCategory(List<AppGroupByCategory> appGroupByCategoryList) {
        // Old category views and their adapters are dropped before the current list is rebuilt.
        llServiceCategoryContainer.removeAllViews();
        appGridViewAdapterList.clear();
        if (null != appGroupByCategoryList && !appGroupByCategoryList.isEmpty()) {
            llServiceCategoryContainer.setVisibility(View.VISIBLE);
            for (AppGroupByCategory appGroupByCategory : appGroupByCategoryList) {
                if (null == appGroupByCategory.getApps() || appGroupByCategory.getApps().isEmpty()) {
                    continue;
                }

                // 动态加载布局文件
                View inflate = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.app_service_cateroty, null);
                // 分类服务名称标签
                TextView serviceLabel = inflate.findViewById(R.id.serviceLabel);
                //分类对应的应用列表
                GridView serviceLabelGridView = inflate.findViewById(R.id.serviceLabelAppGridView);
                // 设置adapter
                AppGridViewAdapter adapter = new AppGridViewAdapter(getActivity(), this);
                // Favouriting from a category passes this category's adapter to the presenter, and
                // favoriteSuccess later receives an adapter with the app.
                adapter.setOnStoreAppListener(new AppGridViewAdapter.OnStoreAppListener() {
                    @Override
                    public void onFavourite(AppGridViewAdapter adapter, AppService appService) {
                        presenter.favoriteAppService(adapter, appService);
                    }
                });
                serviceLabelGridView.setAdapter(adapter);

                serviceLabel.setText(appGroupByCategory.getCategoryName());

                adapter.setListInfo(appGroupByCategory.getApps());
                // 将加载的布局添加到container view group中
                llServiceCategoryContainer.addView(inflate);
                //已加入到CategoryAdapterList中，供编辑和收藏时使用
                appGridViewAdapterList.add(adapter);
            }
        }
    }

    /**
     * 切换收藏列表和分类列表的编辑状态
     */
    private void showEditingView(boolean showEditingView) {
        favAppDragAdapter.showEditingView(showEditingView);
        for (AppGridViewAdapter appGridViewAdapter : appGridViewAdapterList) {
            appGridViewAdapter.showEditingView(showEditingView, favAppDragAdapter.getList());
        }
    }

    /**
     * 当前用户是否本地首次登录，读取后清除标记
     */
    private boolean isLocalFirstLogin() {
        String key = "first_user_app_deal" + SystemManager.getInstance().getUserId();
        boolean res = CacheFactory.loadSpCache(key, boolean.class, true);
        if (res) {
            CacheFactory.refresSpCache(key, boolean.class, false);
        }
        return res;
    }

    @Override
    protected boolean isNeedWaveProgress() {
        return true;
    }

    /**
     * Sets the recommended flag on every app whose id is in the set, in both the favourites and
     * the category lists. The flag is never reset to false here. The same objects are then drawn
     * and cached.
     */
    private void checkIsRecommendApp(Set<String> recommendAppIdList,
                                     List<AppService> myFavAppList,
                                     List<AppGroupByCategory> appGroupByCategoryList) {
        //我的服务加标签
        if (myFavAppList != null && !myFavAppList.isEmpty()) {
            for (AppService appService : myFavAppList) {
                if (recommendAppIdList.contains(appService.appId)) {
                    appService.isRecommendAppFlag = true;
                }
            }
        }
        //服务分类加标签
        if (appGroupByCategoryList != null && !appGroupByCategoryList.isEmpty()) {
            for (AppGroupByCategory appGroupByCategory : appGroupByCategoryList) {
                List<AppService> apps = appGroupByCategory.getApps();
                if (apps != null && !apps.isEmpty()) {
                    for (AppService appService : apps) {
                        if (recommendAppIdList.contains(appService.appId)) {
                            appService.isRecommendAppFlag = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改点滑动，小点修改
     */
    private void setCurPoint(int index) {
        // Ignores indexes outside the dots and repeats of the current index. For example, with 3
        // dots and mCurSel 0, index 2 unselects dot 0, selects dot 2 and stores 2, while index 3
        // is ignored.
        if (index < 0 || index > llBannerPoint.getChildCount() - 1 || mCurSel == index) {
            return;
        }
        ((ImageView) llBannerPoint.getChildAt(mCurSel)).setImageResource(R.drawable.banner_server_unselect);
        ((ImageView) llBannerPoint.getChildAt(index)).setImageResource(R.drawable.banner_server_select);
        mCurSel = index;
    }

    @Override
    public void showServiceDisplay(ServiceDisplay serviceDisplay) {
        // An empty URL hides the entry but keeps any URL stored earlier in innerAppUrl.
        if (!TextUtils.isEmpty(serviceDisplay.getInnerAppUrl())) {
            //有地址
            innerAppUrl = serviceDisplay.getInnerAppUrl();
            llServiceAdd.setVisibility(View.VISIBLE);
        } else {
            llServiceAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void showServiceBanner(@Nullable final List<Poster> serviceBannerList) {
        // With no banners, both pagers and the dots are hidden and no adapter is set.
        if (serviceBannerList == null || serviceBannerList.isEmpty()) {
            viewPager1.setVisibility(View.GONE);
            viewPagerN.setVisibility(View.GONE);
            llBannerPoint.setVisibility(View.GONE);
            return;
        }
        final int viewsCount = serviceBannerList.size();

        ViewPager viewPager;
        // Two or more banners use viewPagerN with one dot per banner. A single banner uses
        // viewPager1 with no dots.
        if (serviceBannerList.size() > 1) {
            viewPager1.setVisibility(View.GONE);
            viewPagerN.setVisibility(View.VISIBLE);
            viewPager = viewPagerN;

            llBannerPoint.setVisibility(View.VISIBLE);
            // One LayoutParams object is shared by all dots. Each dot gets 4 dp of margin on both
            // sides.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llBannerPoint.removeAllViews();
            mCurSel = 0;
            for (int i = 0; i < serviceBannerList.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                layoutParams.leftMargin = UIUtils.dip2px(4);
                layoutParams.rightMargin = UIUtils.dip2px(4);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.banner_server_select);
                } else {
                    imageView.setImageResource(R.drawable.banner_server_unselect);
                }
                llBannerPoint.addView(imageView);
            }
        } else {
            viewPagerN.setVisibility(View.GONE);
            viewPager1.setVisibility(View.VISIBLE);
            viewPager = viewPager1;
            llBannerPoint.setVisibility(View.GONE);
        }

        // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPager.setNestedScrollingEnabled(true);
        }

        viewPager.setPageMargin(UIUtils.dip2px(10));
        // viewsCount is final so the anonymous listener and adapter can read it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getCount returns viewsCount, so position is already in range and the modulo
                // leaves it unchanged. For example, with 3 banners, page 2 selects dot 2.
                setCurPoint(position % viewsCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // 实例化一个Banner视图
                ImageView view = new ImageView(getActivity());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideHelper.with(AppServiceFragment.this).load(serviceBannerList.get(position).getImgUrl()).apply(requestOptions).into(view);

                // 给banner添加点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The poster is read by the page position captured when the page was
                        // built. The click is tracked with the poster id, then handled by
                        // PosterLinkHandler.
                        Poster poster = serviceBannerList.get(position);

                        ShenCeHelper.track(ShenCeEvent.CLICK_ADV_BANNER.getActionName(), new ClickBannerEventProperty(poster.getWid(), "服务页", null, null).toJsonObject());

                        PosterLinkHandler.handlePosterClick(getActivity(), poster);
                    }
                });

                // 将banner视图添加到容器中
                container.addView(view);

                // 返回banner视图
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added. That is also why
                // isViewFromObject can compare by identity.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return viewsCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
    }

    /**
     * presenter层获取到数据，通过此方法更新界面
     */
    @Override
    public void showGuestAppServiceList(List<AppService> appServiceList) {
        // An empty or null result hides the container and leaves the cache unchanged. A non-empty
        // result is drawn and then cached.
        closeWaveProgress();

        if (null == appServiceList || appServiceList.isEmpty()) {
            llContainer.setVisibility(View.GONE);
        } else {
            initGuestAppServiceList(appServiceList);
            presenter.cacheGuestAppService(appServiceList);
        }
    }

    @Override
    public void favoriteSuccess(AppGridViewAdapter adapter, AppService appService) {
        // The app is added only if the list does not already contain it, then the favourites grid
        // is redrawn. Category adapters are resynced only when an adapter came with the call. The
        // auto-favouriting in showRecommendAppServiceList passes null, so that path skips the
        // resync.
        ShenCeHelper.track(ShenCeEvent.EDIT_MY_APP.getActionName(), new EditMyAppEventProperty(appService.getName(), appService.getAppId(), "添加").toJsonObject());
        if (!favAppDragAdapter.getList().contains(appService)) {
            favAppDragAdapter.getList().add(appService);
        }

        setFavAppServiceListAndNotify(favAppDragAdapter.getList());
        if (null != adapter) {
            for (AppGridViewAdapter appGridViewAdapter : appGridViewAdapterList) {
                appGridViewAdapter.showEditingView(isAppEditing, favAppDragAdapter.getList());
            }
        }

        // The updated favourites list is cached after every successful add.
        presenter.cacheFavAppService(favAppDragAdapter.getList());
    }

    @Override
    public void cancelFavoriteSuccess(AppDragAdapter dragAdapter, AppService appService) {
        // Removes the app, redraws the favourites and notifies the given drag adapter. The
        // category adapters are then always resynced so their state matches the shorter list.
        ShenCeHelper.track(ShenCeEvent.EDIT_MY_APP.getActionName(), new EditMyAppEventProperty(appService.getName(), appService.getAppId(), "移除").toJsonObject());

        favAppDragAdapter.getList().remove(appService);
        setFavAppServiceListAndNotify(favAppDragAdapter.getList());
        dragAdapter.notifyDataSetChanged();

        //同步分类列表的编辑状态
        for (AppGridViewAdapter appGridViewAdapter : appGridViewAdapterList) {
            appGridViewAdapter.showEditingView(isAppEditing, favAppDragAdapter.getList());
        }

        presenter.cacheFavAppService(favAppDragAdapter.getList());
    }

    /**
     * Sums app counts across categories, skipping null app lists. For example, categories holding
     * 2, null and 3 apps give 5.
     */
    private int getAppCountInCategory(List<AppGroupByCategory> appGroupByCategoryList) {
        int res = 0;
        if (null != appGroupByCategoryList) {
            for (AppGroupByCategory appGroupByCategory : appGroupByCategoryList) {
                if (null != appGroupByCategory.getApps()) {
                    res = res + appGroupByCategory.getApps().size();
                }
            }
        }

        return res;
    }

    @Override
    public void showFavouriteAppServiceList(List<AppService> appServiceList) {
        this.myFavAppServiceList = appServiceList;
        presenter.getAppGroupByCategoryList();
    }

    @Override
    public void showAppGroupByCategoryList(List<AppGroupByCategory> appGroupByCategoryList) {
        this.mAppGroupByCategoryList = appGroupByCategoryList;
        presenter.getRecommendAppServiceList();
    }

    @Override
    public void showRecommendAppServiceList(List<AppService> recommendAppServiceList) {
        // Caches the recommendations. On the first local login for this user, if there are no
        // favourites, the recommendations become the favourites and each one is favourited through
        // the presenter with a null adapter.
        closeWaveProgress();

        presenter.cacheRecommendAppService(recommendAppServiceList);
        if (isLocalFirstLogin()) {
            if (null == myFavAppServiceList || myFavAppServiceList.isEmpty()) {
                myFavAppServiceList = recommendAppServiceList;
                for (AppService appService : recommendAppServiceList) {
                    presenter.favoriteAppService(null, appService);
                }
            }
        }

        // Draws the page when there are favourites, or when the categories hold at least one app
        // in total. With no favourites and categories that hold 0 apps, the no-app panel is shown
        // instead.
        if (((null != myFavAppServiceList && !myFavAppServiceList.isEmpty())
                || (null != mAppGroupByCategoryList && !mAppGroupByCategoryList.isEmpty() && getAppCountInCategory(mAppGroupByCategoryList) != 0))) {
            llNoApp.setVisibility(View.GONE);
            llContainer.setVisibility(View.VISIBLE);
            tvAppEdit.setVisibility(View.VISIBLE);


            //服务分类加标签
            Set<String> set = new HashSet<String>();
            // Recommended app ids go into a set so each favourite and category app can be checked
            // by membership.
            if (null != recommendAppServiceList) {
                for (AppService appService : recommendAppServiceList) {
                    set.add(appService.appId);
                }
            }
            checkIsRecommendApp(set, myFavAppServiceList, mAppGroupByCategoryList);
            if (!myFavAppServiceList.isEmpty()) {
                //引导标记选择显示
                myFavAppServiceList.get(myFavAppServiceList.size() >= 2 ? 1 : 0).tipViewId = R.id.my_app_view;
            }
            setFavAppServiceListAndNotify(myFavAppServiceList);
            presenter.cacheFavAppService(myFavAppServiceList);

            // Categories are drawn after the favourites, so their adapters are built from the
            // newly tagged lists, then the categories are cached.
            showAppGroupByCategory(mAppGroupByCategoryList);
            presenter.cacheGroupByCategory(mAppGroupByCategoryList);
        } else {
            llNoApp.setVisibility(View.VISIBLE);
            // The re-authentication message appears when the campus status is not 1 and the
            // "school_number" preference is false. Otherwise the plain "no services" text is
            // shown.
            int status = SPCacheUtil.getInt("user_campus_status", 1);
            if (status != 1 && !SPCacheUtil.getBoolean("school_number", false)) {
                tvNoAppTrying.setText("认证失效");
                tvNoAppComingSoon.setVisibility(View.VISIBLE);
                tvNoAppComingSoon.setText("校内身份失效，重新认证才能访问服务");
                tvNoAppAuth.setVisibility(View.VISIBLE);
                tvNoAppAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // status is captured when the panel is set up. A tap with status 2 opens
                        // the campus login screen, status 3 shows an alert, and any other value
                        // does nothing.
                        if (status == 2) {
                            TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
                            if (tenantInfo != null) {
                                startActivity(new Intent(getActivity(), IdsLoginActivity.class).putExtra("loginType", tenantInfo.joinType).putExtra("hide_register", true));
                            }
                        } else if (status == 3) {
                            DialogUtils.createAlertDialog(getActivity(), "认证失败", "校内平台服务器故障，请稍后再试").show();
                        }
                    }
                });
            } else {
                tvNoAppTrying.setText("暂时还没有服务哦~");
                tvNoAppComingSoon.setVisibility(View.GONE);
                tvNoAppAuth.setVisibility(View.GONE);
            }

            // With nothing to list, the container and edit label are hidden, leaving only the
            // no-app panel.
            llContainer.setVisibility(View.GONE);
            tvAppEdit.setVisibility(View.GONE);
        }
    }
}
