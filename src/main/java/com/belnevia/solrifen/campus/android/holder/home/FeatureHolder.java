/*
 * Builds the home screen's channel area: a title bar, a row of sliding tabs and a ViewPager with
 * one page holder per channel. initViewConfig and refresh both end in getRecommendInfo, which
 * fetches the channel list on a background pool thread, filters it on the main thread and hands it
 * to initTab. initTab builds a holder for each channel, binds the tabs to the pager and wires the
 * listeners. Pages load lazily through initPage the first time they are selected. The homeDisplay
 * and list fields are written by the fetch and then read by the tab, menu and click handlers, so
 * those handlers only have data after a successful fetch.
 */
package com.belnevia.solrifen.campus.android.holder.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.ScanPopActivity;
import com.belnevia.solrifen.campus.activity.SchoolSelectActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ChangeChannelEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickViewCircleEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.HomeDisplay;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.widget.StickyNavLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.FindJobHolder;
import unnamed.GlideHelper;
import unnamed.ListUtils;

public class FeatureHolder extends BaseHolder implements View.OnClickListener, StickyNavLayout.TopViewStateListner {

    /**
     * Parsed fetch result; it is assigned on the pool thread and read on the main thread for the
     * channel list, menu items and banner/topic ids.
     */
    private HomeDisplay homeDisplay;

    private SlidingTabLayout tabLayout;

    private ViewPager viewPage;

    private RelativeLayout relativeTablayout;

    /**
     * Circle ids that get dedicated holders in initTab; any other id gets a generic
     * RecyclerViewHolder.
     */
    private static final String RECOMMEND = "RECOMMEND";
    private static final String READER = "READER";
    private static final String JOB = "JOB";

    private FeaturePageAdapter featurePageAdapter;

    /**
     * Tab titles, index-aligned with list and holderList.
     */
    private String[] titles;

    /**
     * Filtered channel list; it stays null until the first fetch succeeds, which jumpToCircleById
     * uses to decide whether to defer a jump.
     */
    private List<Circle> list;
    private List<BaseHolder> holderList;

    private ImageView rightIcon;
    private ImageView imgTitle;
    private TextView title;
    private ImageView pullDownIcon;
    private LinearLayout linearPullDown;
    private ImageView jobSearchIcon;
    private ImageView tabLayoutBelowLine;

    private ReaderHolder readerHolder;
    private HomeRecommendHolder recommendHolder;
    private FindJobHolder findJobHolder;

    private LoginUserInfo userInfo;
    private String tenantNameUrl;
    /**
     * Pager index of the job tab, or -1 when there is none; it decides when the job search icon is
     * shown.
     */
    private int jobPosition = -1;
    /**
     * Circle id requested before the channel list loaded; initTab consumes it once.
     */
    private String pendingCircleId;
    /**
     * Kept so initTab can detach the previous listener before attaching a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    public FeatureHolder(Activity activity) {
        super(activity);
    }


    @Override
    protected int getViewLayout() {
        return R.layout.holder_feature;
    }

    @Override
    protected void initViewConfig() {
        // The title views must be found before initTitle, which toggles them.
        imgTitle = (ImageView) findViewById(R.id.img_title);
        title = (TextView) findViewById(R.id.title);
        pullDownIcon = (ImageView) findViewById(R.id.pull_down_icon);

        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        linearPullDown = (LinearLayout) findViewById(R.id.linear_pull_down);
        linearPullDown.setOnClickListener(this);
        jobSearchIcon = (ImageView) findViewById(R.id.find_job_search);
        jobSearchIcon.setOnClickListener(this);

        initTitle();

        tabLayout = (SlidingTabLayout) findViewById(R.id.feature_tab);
        tabLayoutBelowLine = (ImageView) findViewById(R.id.tabLayoutBelowLine);
        relativeTablayout = (RelativeLayout) findViewById(R.id.relative_tablayout);
        StickyNavLayout navLayout = (StickyNavLayout) findViewById(R.id.id_stickynavlayout);
        navLayout.addTopViewStateListner(this);

        viewPage = (ViewPager) findViewById(R.id.feature_page);
        // userInfo must be read before getRecommendInfo, because both the filter and initTab check
        // the user's role.
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        getRecommendInfo();
    }

    private void initTitle() {
        // A cached tenant logo URL takes priority; when it is empty the cached tenant name is
        // shown as plain text instead.
        tenantNameUrl = CacheFactory.loadSpCache("tenant_name_url", String.class, "");
        if (TextUtils.isEmpty(tenantNameUrl)) {
            title.setVisibility(View.VISIBLE);
            imgTitle.setVisibility(View.GONE);
            String tenantName = CacheFactory.loadSpCache("tenant_name", String.class, "");
            title.setText(tenantName);
        } else {
            imgTitle.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(tenantNameUrl, imgTitle, ImageOptions.NORMAL_OPTIONS);
        }
    }

    @Override
    public void onState(StickyNavLayout.TopViewState stickyState) {
        // The divider under the tabs is shown only while the sticky layout's top view is hidden
        // (tabs pinned at the top); in every other state it is gone.
        switch (stickyState) {
            case HIDE:
                tabLayoutBelowLine.setVisibility(View.VISIBLE);
                break;
            default:
                tabLayoutBelowLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Full reload, for example after the login state changes: hides the search icon, re-reads the
     * title and user, and forgets the job and reader holders so initTab builds fresh pages.
     * pendingCircleId is not cleared here.
     */
    public void refresh() {
        setJobSearchVisible(false);
        initTitle();
        jobPosition = -1;
        readerHolder = null;
        findJobHolder = null;
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        getRecommendInfo();
    }

    private void getRecommendInfo() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Network call and parsing both run off the main thread; on any exception the
                    // method returns without touching the UI, so configMenu is not reached and the
                    // previous tabs stay.
                    String response = new BizProtocol().getHomeCircleList(false);
                    homeDisplay = JSON.toJavaObject(JSON.parseObject(response), HomeDisplay.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (homeDisplay != null) {
                            list = homeDisplay.newCircles;
                            if (list != null) {
                                // Filters in place with the iterator: circles named "同学圈" are
                                // dropped, and the JOB circle is dropped when a logged-in user's
                                // role is not STUDENT. An anonymous user keeps it.
                                for (Iterator<Circle> it = list.iterator(); it.hasNext(); ) {
                                    Circle circle = it.next();
                                    if ("同学圈".equals(circle.getName())) {
                                        it.remove();
                                    }
                                    if (JOB.equals(circle.id)) {
                                        if (userInfo != null) {
                                            if (!"STUDENT".equals(userInfo.userRole)) {
                                                it.remove();
                                            }
                                        }
                                    }
                                }
                            }
                            if (!ListUtils.isEmpty(list)) {
                                initTab();
                                // The list is non-empty here, so this hides the tab bar only when
                                // exactly one channel remains.
                                if (list.size() <= 1) {
                                    relativeTablayout.setVisibility(View.GONE);
                                } else {
                                    relativeTablayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs even when parsing produced null, so the menu icon and school arrow
                        // reflect the latest result.
                        configMenu();
                    }
                });
            }
        });

    }

    /**
     * Builds titles and holderList in the same order as list. For example, a student with channels
     * [RECOMMEND, READER, JOB] gets HomeRecommendHolder, ReaderHolder and FindJobHolder at indices
     * 0, 1 and 2, with jobPosition = 2.
     */
    public void initTab() {
        if (!ListUtils.isEmpty(list)) {

            titles = new String[list.size()];
            holderList = new ArrayList<>(list.size());
            for (int i = 0; i < list.size(); i++) {
                Circle circle = list.get(i);
                if (circle != null) {
                    titles[i] = circle.name;
                    BaseHolder holder = null;

                    if (RECOMMEND.equals(circle.id)) {
                        // The banner and topic ids are set through a static setter before the
                        // recommend holder is constructed.
                        HomeRecommendHolder.setIds(homeDisplay.bannerId, homeDisplay.topicId);
                        recommendHolder = new HomeRecommendHolder(mHostActivity);
                        holder = recommendHolder;
                        holderList.add(holder);
                    } else if (READER.equals(circle.id)) {
                        holder = readerHolder = new ReaderHolder(mHostActivity);
                        holderList.add(holder);
                    } else if ( JOB.equals(circle.id)) {
                        // Same role rule as the filter: the job page is built for students and
                        // anonymous users only.
                        if ((userInfo!=null && "STUDENT".equals(userInfo.userRole))||(userInfo==null)) {
                            jobPosition = i;
                            findJobHolder = new  FindJobHolder(mHostActivity);
                            holder = findJobHolder;
                            holderList.add(holder);
                        }
                    } else {
                        RecyclerViewHolder viewHolder = new RecyclerViewHolder(mHostActivity);
                        holder = viewHolder;
                        // The generic page receives the circle's id, name and banner id.
                        viewHolder.setData(circle.id, circle.name,circle.bannerId);
                        holderList.add(holder);
                    }
                }
            }
            // The adapter copies holderList, so it keeps serving the pages it was built with.
            featurePageAdapter = new FeaturePageAdapter(holderList);
            viewPage.setAdapter(featurePageAdapter);


            tabLayout.setViewPager(viewPage, titles);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    initPage(position);
                    if (findJobHolder != null && position == jobPosition) {
                        setJobSearchVisible(true);
                    } else {
                        setJobSearchVisible(false);
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // Every rebuild starts on the first tab.
            tabLayout.setCurrentTab(0);
            tabLayout.updateTabSelection(0);

            // Without removing the old listener, each refresh would add another one and fire
            // tracking and loading once per earlier rebuild.
            if (pageChangeListener != null) {
                viewPage.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Each page change reports a channel-change event with the circle's name and
                    // id, lazily loads the page, restarts the recommend page's weather animation
                    // and toggles the search icon.
                    if ("同学圈".equals(list.get(position).getName())) {
                        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_CIRCLE.getActionName(),
                                (new ClickViewCircleEventProperty("首页同学圈", "all")).toJsonObject());
                    }
                    ShenCeHelper.track(ShenCeEvent.CHANGE_CHANNEL.getActionName(), (new ChangeChannelEventProperty(list.get(position).getName(), list.get(position).getId())).toJsonObject());
                    initPage(position);
                    refreshWeatherAnimation(position);
                    if (findJobHolder != null && position == jobPosition) {
                        setJobSearchVisible(true);
                    } else {
                        setJobSearchVisible(false);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }


            };
            viewPage.addOnPageChangeListener(pageChangeListener);
            if (pendingCircleId != null) {
                String id = pendingCircleId;
                pendingCircleId = null;
                jumpToCircleById(id);
            }

        }
    }


    /**
     * The null check allows calls before initViewConfig has found the icon.
     */
    public void setJobSearchVisible(boolean isVisible) {
        if (jobSearchIcon != null) {
            if (isVisible) {
                jobSearchIcon.setVisibility(View.VISIBLE);
            } else {
                jobSearchIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a HomeRecommendHolder at the given index restarts its weather animation; other pages
     * are ignored.
     */
    private void refreshWeatherAnimation(int position) {
        if (!ListUtils.isEmpty(list)) {
            Circle circle = list.get(position);
            if (circle != null) {
                if (!ListUtils.isEmpty(holderList)) {
                    BaseHolder holder = holderList.get(position);
                    if (holder != null) {
                        if (holder instanceof HomeRecommendHolder) {
                            HomeRecommendHolder recommend = (HomeRecommendHolder) holder;
                            if (recommend != null) {
                                recommend.startWeatherAnimation();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lazy loading: a recommend, generic or reader page calls callRefresh only while its isLoaded
     * flag is false. Holders of other types, such as FindJobHolder, are not refreshed here.
     */
    private void initPage(int position) {
        if (!ListUtils.isEmpty(list)) {
            Circle circle = list.get(position);
            if (circle != null) {
                if (!ListUtils.isEmpty(holderList)) {
                    BaseHolder holder = holderList.get(position);
                    if (holder != null) {
                        if (holder instanceof HomeRecommendHolder) {
                            HomeRecommendHolder recommend = (HomeRecommendHolder) holder;
                            if (!recommend.isLoaded()) {
                                recommend.callRefresh();
                            }
                        } else if (holder instanceof RecyclerViewHolder) {
                            RecyclerViewHolder rvHolder = (RecyclerViewHolder) holder;
                            if (!rvHolder.isLoaded()) {
                                rvHolder.callRefresh();
                            }
                        } else if (holder instanceof ReaderHolder) {
                            ReaderHolder reader = (ReaderHolder) holder;
                            if (!reader.isLoaded()) {
                                reader.callRefresh();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void refreshView() {

    }

    /**
     * The right icon appears only when there is at least one display item. A single item shows
     * that item's own icon, with action_more as the placeholder and error image; two or more items
     * show action_more.
     */
    private void configMenu() {
        if (rightIcon != null && homeDisplay != null && homeDisplay.displayItems
                != null && homeDisplay.displayItems.size() > 0) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setClickable(true);
            if (homeDisplay.displayItems.size() == 1) {
                //设置为第一个图片
                GlideHelper.with(UIUtils.getContext())
                        .load(homeDisplay.displayItems.get(0).icon)
                        .placeholder(R.drawable.action_more)
                        .error(R.drawable.action_more) // 设置错误图片
                        .into(rightIcon);
            } else {
                rightIcon.setImageResource(R.drawable.action_more);
            }
        } else {
            rightIcon.setVisibility(View.GONE);
            rightIcon.setClickable(false);
        }

        showChooseSchoolBtn();

    }

    /**
     * The school-selection arrow shows only in the non-standalone package and only while the user
     * is logged out.
     */
    public void showChooseSchoolBtn() {
        if (ModuleCommImpl.getInstance().isPackageAlone()) {
            pullDownIcon.setVisibility(View.GONE);
        } else if (!SystemManager.getInstance().isLogin()) {
            pullDownIcon.setVisibility(View.VISIBLE);
        } else {
            pullDownIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the first circle whose id matches and selects it on both the tabs and the pager. An
     * unknown id falls back to tab 0. A null list defers the jump until initTab.
     */
    public void jumpToCircleById(String id) {
        if (list == null) {
            // 频道还未加载完：加载后再切换
            pendingCircleId = id;
            return;
        }
        int tabIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).id)) {
                tabIndex = i;
                break;
            }
        }
        tabLayout.setCurrentTab(tabIndex);
        viewPage.setCurrentItem(tabIndex);
    }

    /**
     * With one item, its name and openUrl go straight to ScanPopActivity.handleClick. Otherwise
     * the whole item list is passed as a parcelable extra to a ScanPopActivity started from the
     * foreground activity. An empty list also takes that branch, but configMenu hides the icon in
     * that case.
     */
    private void showScanMenu() {
        if (homeDisplay != null && homeDisplay.displayItems != null) {
            if (homeDisplay.displayItems.size() == 1) {
                ScanPopActivity.handleClick(mHostActivity, homeDisplay.displayItems
                        .get(0).name, homeDisplay.displayItems.get(0).openUrl);
            } else {
                BaseActivity baseActivity = BaseActivity.getForegroundActivity();
                Intent intent = new Intent(baseActivity, ScanPopActivity.class);
                intent.putParcelableArrayListExtra("HomeDisplayItemInfo", this.homeDisplay.displayItems);
                baseActivity.startActivity(intent);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_icon) {
            ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                    (new SimpleClickEventProperty("首页快捷入口")).toJsonObject());
            showScanMenu();
        } else if (v.getId() == R.id.linear_pull_down) {
            // Logged-in users and the standalone package only re-evaluate the arrow; logged-out
            // users open school selection.
            if (SystemManager.getInstance().isLogin() || ModuleCommImpl.getInstance().isPackageAlone()) {
                showChooseSchoolBtn();
            } else {
                SchoolSelectActivity.openSchoolSelect(mHostActivity, GuideActivity.CLICK_TYPE_RANDOM_LOOK, true);
            }
        } else if (v.getId() == R.id.find_job_search) {
            ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                    (new SimpleClickEventProperty("职位搜索")).toJsonObject());
            // The search icon is visible only on the job tab, but it still does nothing if no job
            // holder was built.
            if (findJobHolder != null) {
                findJobHolder.openSearchPage();
            }
        }
    }

    /**
     * Does nothing until a recommend page has been built by initTab.
     */
    public void startLocation() {
        if (recommendHolder != null) {
            recommendHolder.initLocation();
        }
    }

    /**
     * Serves each holder's root view as both the page view and the page key object, so
     * isViewFromObject is a reference comparison. Holders outlive removal, so a page re-added by
     * the pager reuses the same view and state.
     */
    class FeaturePageAdapter extends PagerAdapter {
        private List<BaseHolder> baseHolderList = new ArrayList<>();

        public FeaturePageAdapter(List<BaseHolder> baseHolderList) {
            this.baseHolderList.addAll(baseHolderList);
        }

        @Override
        public int getCount() {
            return baseHolderList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseHolder baseHolder = baseHolderList.get(position);
            View view = null;
            // A null holder yields a null page object and nothing is added to the container.
            if (baseHolder != null) {
                view = baseHolder.getRootView();
                ((ViewPager) container).addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(baseHolderList.get(position).getRootView());

        }
    }

}
