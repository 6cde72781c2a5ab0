/*
 * Shows one circle's page: a header with the background image, name, slogan, an optional notice
 * and an optional poster, above a paged feed of posts. initView reads the intent extras, seeds the
 * list with pending local posts for this circle, registers a local broadcast receiver, then starts
 * three loads (notice, poster, feed) on ThreadManager's long pool, each handing its result to the
 * main thread through UIUtils.runInMainThread. freshItemList is the shared state: the adapter
 * renders it through a HeaderAndFooterWrapper, so click and menu positions must have the header
 * count subtracted before indexing it. timeValue is the paging cursor, and isFresh decides whether
 * a result replaces or extends the list. Publish broadcasts insert, mark or remove pending posts
 * by task id, and presenter callbacks update collect and delete state by list index.
 */
package com.belnevia.solrifen.campus.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickCollectEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickShareCircleSthNewEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickViewCircleEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.presenter.app.BackGroundWallPresenter;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.user.bean.ShareOutSuccessEvent;
import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.classmate.ClassmateCircleContract;
import com.belnevia.solrifen.user.classmate.adapter.ClassmateCircleAdapter;
import com.belnevia.solrifen.user.listener.OnClassmateListener;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.DividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import unnamed.ClassmateCirclePresenter;
import unnamed.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ListUtils;
import unnamed.PageNavigator;
import unnamed.PosterImageLoader;
import unnamed.PosterLinkHandler;
import unnamed.StatusBarUtil;
import unnamed.ClipboardHelper;

/**
 * 同学圈
 */
public class CircleHomeActivity extends BaseCommActivity<BackGroundWallPresenter> implements View.OnClickListener, ClassmateCircleContract.View, OnClassmateListener, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Intent extra keys read in getIntentData; each value must be put as a String extra. The
     * PUBLISH_BUTTON value is only checked for containing the text PUBLISH_BUTTON.
     */
    public static final String CIRCLE_NAME = "circle_name";
    public static final String CIRCLE_ID = "circle_id";
    public static final String CIRCLE_SLOGN = "circle_slogn";
    public static final String CIRCLE_BG = "circle_bg";
    public static final String BANNER_ID = "banner_id";
    public static final String PUBLISH_BUTTON = "publish_button";

    /**
     * Created in initView and used by the sheet actions for collect, delete and report; its
     * results return through showCollect, showDelFresh and showReportFresh. It is a separate
     * object from the BackGroundWallPresenter class given to the base class.
     */
    private ClassmateCirclePresenter presenter;

    private TwinklingRefreshLayout refreshLayout;
    private ClassmateCircleAdapter adapter;
    private TwinklingRefreshWrapper refreshWrapper;
    private HeaderAndFooterWrapper wrapper;
    private RecyclerView recyclerView;
    /**
     * Paging cursor: 0 requests the first page; after each non-empty page it holds the timeValue
     * of that page's last item, which the next load-more sends. Pull-to-refresh resets it to 0.
     */
    private long timeValue;
    boolean isResume = false;
    /**
     * True for the first load and for pull-to-refresh, false for load-more. It is read on the main
     * thread when a page arrives, so it decides whether the list is cleared or appended to; the
     * initial true makes the first load behave as a refresh.
     */
    private boolean isFresh = true;
    private ImageView circleBgImg;
    private TextView circle_name_white;
    private TextView circle_join_num;
    private RelativeLayout re_notice;
    private TextView notice_info;
    private ImageView release_circle;

    private String circleName;
    private String circleId;
    private String slogn;
    private String circleBg;
    private String bannerId;
    private String publishBtn;

    private RefreshBroadcastReceiver refreshBroadcastReceiver;
    /**
     * Backing list of the adapter. Indexes into it are data positions, which are adapter positions
     * minus the wrapper's header count.
     */
    private List<FreshItem> freshItemList;
    /**
     * Pending posts for this circle taken at start-up; stays null when none match. Each refresh
     * puts them back at the top after clearing the list.
     */
    private List<FreshItem> publishItemList; //临时数据
    private BizProtocol bizProtocol;
    /**
     * Written on a worker thread by showNotice and read on the main thread, both to fill the
     * notice row and as the text handed to the announcement page when the notice is tapped.
     */
    private String notice;
    private View noDynamic;
    private Button releaseDynamic;

    /**
     * Poster header, inflated once by setPosterData; posterCover is its image view, reused when a
     * refresh brings a new poster.
     */
    private View posterView;
    private List<Poster> posterList;
    private ImageView posterCover;

    @Override
    protected Class<BackGroundWallPresenter> getPresenterClass() { return BackGroundWallPresenter.class;}

    @Override
    protected int getContentViewId() {
        return R.layout.activity_circle_home;
    }

    /**
     * 获取Intent传递的数据
     *
     */
    private void getIntentData() {
        // With no intent every field stays null and no tracking event is sent.
        Intent intent = getIntent();
        if (intent != null) {
            circleName = intent.getStringExtra(CIRCLE_NAME);
            circleId = intent.getStringExtra(CIRCLE_ID);
            slogn = intent.getStringExtra(CIRCLE_SLOGN);
            circleBg = intent.getStringExtra(CIRCLE_BG);
            bannerId = intent.getStringExtra(BANNER_ID);
            publishBtn = intent.getStringExtra(PUBLISH_BUTTON);

            //同学圈 页面上报 数据分析数据
            ShenCeHelper.track(
                    ShenCeEvent.CLICK_VIEW_CIRCLE.getActionName(),
                    new ClickViewCircleEventProperty(
                            circleName,
                            circleId
                    ).toJsonObject()
            );
        }
    }

    /**
     * Must run before the adapter is built in initView, because the adapter is constructed over
     * freshItemList.
     */
    private void initData() {
        getIntentData();
        freshItemList = new ArrayList<>();
        List<FreshItem> publishFreshList = PublishFreshManager.getInstance().getPublishFreshList();
        if (!ListUtils.isEmpty(publishFreshList)) {
            publishItemList = new ArrayList<>();
            for (FreshItem freshItem : publishFreshList) {
                //过滤改圈子中的数据
                if (freshItem != null && circleId.equals(freshItem.circleId)) {
                    freshItem.publishState = 3;
                    freshItem.isLocalImageFlag = true;
                    publishItemList.add(freshItem);
                }
            }

            //本地Fresh数据
            if (!ListUtils.isEmpty(publishItemList)) {
                // These local rows lead the list before any fetched page; the refresh branch of
                // getClassMateCircleList restores them after clearing.
                freshItemList.addAll(publishItemList);
            }
        }
    }

    //注册广播
    private void registerBroadcast() {
        // The receiver is tied to the application context's LocalBroadcastManager, so it must be
        // unregistered in onDestroy or it would keep referring to this activity after it is gone.
        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        // The same action string is checked again in onReceive.
        mFilter.addAction("action.refresh.classmate.circle");
        LocalBroadcastManager.getInstance(UIUtils.getContext()).
                registerReceiver(refreshBroadcastReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers an activity destroyed before initView registered the receiver.
        if (refreshBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(UIUtils.getContext()).
                    unregisterReceiver(refreshBroadcastReceiver);
        }
    }

    /**
     * 同学圈首页
     * 1、顶部图片（无通知时高度为68dp，有通知时高度为116dp）
     * 2、初始化数据：
     *      圈子名称、图片、通知内容
     *      顶部图片展示
     */
    @Override
    public void initView() {
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The two branches differ only in the third argument passed to StatusBarUtil, chosen
            // by whether the device runs below Android M.
            StatusBarUtil.setColor(CircleHomeActivity.this, Color.parseColor("#ffffff"), 100);
        } else {
            StatusBarUtil.setColor(CircleHomeActivity.this, Color.parseColor("#ffffff"), 0);
        }

        //初始化presenter
        presenter = new ClassmateCirclePresenter(this);
        //初始化数据
        initData();
        //注册广播
        registerBroadcast();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        final TextView toolbarTitle = (TextView) findViewById(R.id.tb_toolbar_title);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        // The subclass below only reports changes of state, so title and icon are switched once
        // per transition rather than on every scroll pixel.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbarTitle.setText("");
                    toolbar.setNavigationIcon(R.drawable.white_back_icon);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbarTitle.setText(circleName);
                    toolbar.setNavigationIcon(R.drawable.black_back_icon);
                } else {
                    //中间状态
                    toolbarTitle.setText("");
                    toolbar.setNavigationIcon(R.drawable.black_back_icon);
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        circle_name_white = (TextView) findViewById(R.id.circle_name_white);
        circle_join_num = (TextView) findViewById(R.id.circle_join_num);
        re_notice = (RelativeLayout) findViewById(R.id.re_notice);
        notice_info = (TextView) findViewById(R.id.notice_info);
        notice_info.setOnClickListener(this);
        circleBgImg = (ImageView) findViewById(R.id.circle_bg);
        release_circle = (ImageView) findViewById(R.id.release_circle);
        noDynamic = findViewById(R.id.no_dynamic);
        releaseDynamic = (Button) noDynamic.findViewById(R.id.release_dynamic);
        releaseDynamic.setOnClickListener(this);
        release_circle.setOnClickListener(this);

        // When the extra is missing or empty the button keeps the visibility set by the layout.
        if (!TextUtils.isEmpty(publishBtn)) {
            if (publishBtn.contains("PUBLISH_BUTTON")) {
                release_circle.setVisibility(View.VISIBLE);
            } else {
                release_circle.setVisibility(View.GONE);
            }
        }

        circle_name_white.setText(circleName);
        // String concatenation renders a null slogan as the literal text null.
        circle_join_num.setText(""+ slogn);

        ImageLoader.getInstance().displayImage(PosterImageLoader.toBigUrl(circleBg), circleBgImg, ImageOptions.NORMAL_OPTIONS);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // A grid with one span lays the items out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new DividerDecoration());
        //解决滑动冲突
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setScrollContainer(false);

        // Passing this as the OnClassmateListener routes item menu events back to onUIAction.
        // Because the wrapper may hold a poster header, list changes are mostly announced through
        // wrapper.notifyDataSetChanged.
        adapter = new ClassmateCircleAdapter(this, freshItemList, this);
        adapter.setOnItemClickListener(this);
        wrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setAdapter(wrapper);

        // Shared instance used by the feed load; the notice and poster loads create their own
        // BizProtocol.
        bizProtocol = new BizProtocol();

        // Needs refreshLayout, which was looked up above.
        initRefreshLayout();

        //获取公告内容
        showNotice(circleId);

        //获取顶部图片数据
        getPoster(bannerId);

        //获取同学圈动态数据
        getClassMateCircleList();
    }

    /**
     * A null or empty bannerId skips the request entirely, so no poster header is ever added.
     */
    private void getPoster(final String bannerId) {
        if (!TextUtils.isEmpty(bannerId)) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The network call stays on the worker thread; only the view work is posted to
                    // the main thread, and only the first poster of the result is shown.
                    posterList = new BizProtocol().getHomePoster(bannerId);
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ListUtils.isEmpty(posterList)) {
                                final Poster poster = posterList.get(0);
                                setPosterData(poster);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 顶部图片
     * @param poster
     */
    private void setPosterData(final Poster poster) {
        // A null poster leaves any existing header as it was.
        if (poster != null) {
            // The header is inflated and added only once. Later calls load the new image into the
            // existing cover view and rebind its click to the new poster.
            if (posterView == null) {
                posterView = LayoutInflater.from(CircleHomeActivity.this).inflate(R.layout.layout_poster, null);
                posterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PosterLinkHandler.handlePosterClick(CircleHomeActivity.this, poster);
                    }
                });

                posterCover = (ImageView) posterView.findViewById(R.id.poster_cover);
                ImageLoader.getInstance().displayImage(PosterImageLoader.toBigUrl(poster.getImgUrl()), posterCover, ImageOptions.ROUNDED_OPTIONS);
                // Adding the header shifts every adapter position by one, which is why onItemClick
                // and showSheetDialog subtract getHeadersCount.
                wrapper.addHeaderView(posterView);
                wrapper.notifyDataSetChanged();
            } else {
                // A fresh listener is set because the old one captured the previous poster object.
                posterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PosterLinkHandler.handlePosterClick(CircleHomeActivity.this, poster);
                    }
                });
                ImageLoader.getInstance().displayImage(PosterImageLoader.toBigUrl(poster.getImgUrl()), posterCover, ImageOptions.ROUNDED_OPTIONS);
            }
        }
    }

    /**
     * Pull-to-refresh resets the cursor and reloads both poster and feed; load-more only fetches
     * the next feed page from the current cursor.
     */
    private void initRefreshLayout() {
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                timeValue = 0;
                isFresh = true;
                getPoster(bannerId);
                getClassMateCircleList();
            }

            @Override
            public void onLoadMore() {
                isFresh = false;
                getClassMateCircleList();
            }
        });
    }

    /**
     * 获取同学圈动态列表信息
     * 传递参数：circleId、timeValue，下次加载从最后一条的timeValue开始
     */
    private void getClassMateCircleList() {
        // The query runs on a worker thread with the current circleId and timeValue; all list and
        // view changes happen in the main-thread runnable.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Because onRefresh sets timeValue to 0 before calling this method, a refresh
                // always asks for the first page.
                final List<FreshItem> tempList = bizProtocol.getSingleFreshList(circleId, timeValue);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tempList != null) {
                            // A null result skips this call, yet the refresh or load-more
                            // indicator below is still finished.
                            refreshWrapper.updateLoadMoreForShortList(tempList.size());
                        }
                        // Called on every result, empty or not, so the indicator never stays
                        // spinning; isFresh picks which of the two to finish.
                        refreshWrapper.finishRefreshOrLoadMore(isFresh);

                        // A null or empty page leaves both the list and the cursor unchanged, so a
                        // refresh that returns nothing keeps the old rows.
                        if (!ListUtils.isEmpty(tempList)) {
                            // Example: if the last item of this page has timeValue 1700, the next
                            // load-more calls getSingleFreshList(circleId, 1700).
                            timeValue = tempList.get(tempList.size() - 1).timeValue;

                            // Refresh order is: clear, re-add the pending local posts, then the
                            // fetched page; load-more only appends the page.
                            if (isFresh) {
                                freshItemList.clear();
                                if (!ListUtils.isEmpty(publishItemList)) {
                                    freshItemList.addAll(publishItemList);
                                }
                            }

                            freshItemList.addAll(tempList);
                            wrapper.notifyDataSetChanged();
                        }

                        // The empty state is judged on the whole list, so pending local posts
                        // alone keep the list showing.
                        if (ListUtils.isEmpty(freshItemList)) {
                            showNoDynamicView(false);
                        } else {
                            showNoDynamicView(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * With no posts the empty view with its publish button replaces the list and load-more is
     * turned off; with posts the list returns and load-more is turned back on.
     */
    private void showNoDynamicView(boolean hasDynamic) {
        if (hasDynamic) {
            noDynamic.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadmore(true);
        } else {
            noDynamic.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadmore(false);
        }
    }

    /**
     * 1、公告不为空，显示公告
     * 2、公告为空，不显示公告
     * @param circleId
     */
    private void showNotice(final String circleId) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // The circle id and the constant TITLE are passed to getNotice; the result is kept
                // in the field for the notice click.
                notice = new BizProtocol().getNotice(circleId, "TITLE");
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //通知不为空
                        if (!TextUtils.isEmpty(notice)) {
                            re_notice.setVisibility(View.VISIBLE);
                            notice_info.setVisibility(View.VISIBLE);
                            notice_info.setText(notice);

                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) circleBgImg.getLayoutParams();
                            lp.height = UIUtils.dip2px(116);
                            circleBgImg.setLayoutParams(lp);
                        } else {
                            re_notice.setVisibility(View.GONE);
                            notice_info.setVisibility(View.GONE);

                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) circleBgImg.getLayoutParams();
                            lp.height = UIUtils.dip2px(68);
                            circleBgImg.setLayoutParams(lp);
                        }
                    }
                });
            }
        });
    }

    /**
     * 进入动态详情，返回后按回传的位置移除列表数据
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position counts header rows; with the poster header present, position 3 maps to list
        // index 2.
        int headerCount = wrapper.getHeadersCount();
        int dataPstion = position - headerCount;
        if (dataPstion >= 0 && dataPstion < freshItemList.size()) {
            final FreshItem freshItem = freshItemList.get(dataPstion);
            // Items flagged as local, such as pending posts, do nothing when tapped.
            if (freshItem != null && !freshItem.isLocalImageFlag) {
                // The callback is set on the foreground activity before the detail page is
                // started, so that activity's result for request 20004 reaches it; a non-negative
                // classmate_position in the returned data removes that row.
                BaseActivity.getForegroundActivity().setCallActivityResult(new CallActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == 20004
                                && resultCode == Activity.RESULT_OK && data != null) {
                            int classmate_position = data.getIntExtra("classmate_position", -1);
                            if (classmate_position >= 0) {
                                // Checked against the current size because the list can change
                                // while the detail page is open.
                                if ((freshItemList.size() - 1) >= classmate_position) {
                                    freshItemList.remove(classmate_position);
                                    wrapper.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
                Intent intent = new Intent(BaseActivity.getForegroundActivity(), FreshDetailActivity.class);
                intent.putExtra("fresh_id", freshItem.freshId);
                // The data index is sent along and comes back as classmate_position in the result.
                intent.putExtra("classmate_position", dataPstion);
                BaseActivity.getForegroundActivity().startActivityForResult(intent, 20004);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 触发下拉刷新
     */
    private void callRefresh() {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    /**
     * 状态是2时就表示发布成功了，要把本地的数据删除
     *
     * @param taskId
     * @param state
     */
    private void notifyAdapter(String taskId, int state) {
        // Only the first item with a matching taskId is touched; the break right after a removal
        // keeps the loop from reading shifted indexes. State 2 removes it with a full wrapper
        // refresh, 3 sets publishState 3 and refreshes that row, 4 removes it with a removal
        // notice, and any other state changes nothing.
        for (int i = 0; i < freshItemList.size(); i++) {
            FreshItem freshItem = freshItemList.get(i);
            // taskId is called on directly, so callers must pass a non-null id.
            if (freshItem != null && taskId.equals(freshItem.taskId)) {
                if (state == 2) {
                    freshItemList.remove(i);
                    wrapper.notifyDataSetChanged();
                } else if (state == 3) {
                    freshItem.publishState = 3;
                    adapter.notifyItemChanged(i);
                } else if (state == 4) {
                    freshItemList.remove(i);
                    adapter.notifyItemRemoved(i);
                }
                break;
            }
        }

    }

    /**
     * Parses the post JSON, then stamps it with the task id, the current time as display text and
     * as timeValue, and an author built from the logged-in user. Any exception is printed and
     * whatever was assigned so far is returned; when parsing fails or yields no object, the result
     * is null.
     */
    private FreshItem buildFreshItem(String freshJsonStr, String taskId) {
        FreshItem freshItem = null;
        try {
            freshItem = JSON.parseObject(freshJsonStr, FreshItem.class);
            freshItem.taskId = taskId;
            // Formats with the device's default locale and time zone, as month-day hour:minute.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            freshItem.publishTime = sdf.format(new Date());
            freshItem.timeValue = System.currentTimeMillis();

            UserComplete user = new UserComplete();
            freshItem.user = user;

            // Without login info the attached user object stays empty.
            LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
            if (loginUserInfo != null) {
                user.gender = loginUserInfo.gender;
                user.id = loginUserInfo.id;
                user.img = loginUserInfo.img;
                user.name = loginUserInfo.name;
                user.alias = loginUserInfo.alias;
                user.tenant = loginUserInfo.tenant;
                user.tenantShortName = loginUserInfo.tenantShortName;
                user.signature = loginUserInfo.signature;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return freshItem;
    }

    /**
     * 公告和发布动态
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Both publish buttons share the same network check before opening the publish page for
        // this circle; a tap on the notice opens the announcement with the cached notice text.
        if (v.getId() == R.id.release_circle || v.getId() == R.id.release_dynamic) {
            if (!BasisApplication.isNet()) {
                Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                PageNavigator.startPublishInCircle(this, circleId, circleName);
            }
        } else if (v.getId() == R.id.notice_info) {
            PageNavigator.startAnnouncementDetail(this, notice, circleId);
        }
    }

    /**
     * 动态列表中底部弹窗popupwindow的点击回调
     *
     * @param action
     * @param position
     */
    @Override
    public void onUIAction(int action, int position) {
        // Only action 100 opens the menu; any other action code is ignored.
        switch (action) {
            case 100:
                showSheetDialog(position);
                break;
        }
    }

    /**
     * 动态列表中底部弹窗popupwindow
     *
     * @param pos
     */
    private void showSheetDialog(final int pos) {
        // pos is an adapter position, so the header count is removed just as in onItemClick.
        int headerCount = wrapper.getHeadersCount();
        final int position = pos - headerCount;

        if (position >= 0 && position < freshItemList.size()) {
            final FreshItem freshItem = freshItemList.get(position);
            if (freshItem != null) {
                final LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
                // When no user is logged in, no menu is shown.
                if (loginUserInfo != null) {
                    UserComplete user = freshItem.user;

                    ActionSheetDialog sheetDialog = new ActionSheetDialog(this).dv();
                    sheetDialog.A("动态操作");
                    sheetDialog.a("分享", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //分享 数据分析 数据上报
                            ShenCeHelper.track(
                                    ShenCeEvent.CLICK_SHARE_CIRCLE_STH_NEW.getActionName(),
                                    new ClickShareCircleSthNewEventProperty(
                                            "同学圈列表"
                                    ).toJsonObject()
                            );
                            ShareUtils.shareFreshItem(CircleHomeActivity.this, freshItem, false);
                        }
                    });

                    //收藏
                    if (freshItem.isCollect) {
                        // The label follows the item's current isCollect flag; the presenter gets
                        // the list index and UNDO or DO, and showCollect later updates the same
                        // index.
                        sheetDialog.a("取消收藏", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShenCeHelper.track(
                                        ShenCeEvent.CLICK_COLLECT.getActionName(),
                                        new ClickCollectEventProperty(
                                                "同学圈动态",
                                                "取消收藏",
                                                "同学圈列表"
                                        ).toJsonObject()
                                );
                                presenter.getCollect(position, freshItem.freshId, "UNDO");
                            }
                        });
                    } else {
                        sheetDialog.a("收藏", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShenCeHelper.track(
                                        ShenCeEvent.CLICK_COLLECT.getActionName(),
                                        new ClickCollectEventProperty(
                                                "同学圈动态",
                                                "收藏",
                                                "同学圈列表"
                                        ).toJsonObject()
                                );
                                presenter.getCollect(position, freshItem.freshId, "DO");
                            }
                        });
                    }

                    // The copy entry only appears for posts with non-empty text.
                    if (StringUtil.isNotEmpty(freshItem.content)) {
                        sheetDialog.a("复制动态文字", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ClipboardHelper.copyText(CircleHomeActivity.this, freshItem.content);
                                Toast.makeText(CircleHomeActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // Posts by the logged-in user offer delete; all others offer report instead.
                    if (loginUserInfo.id.equals(user.id)) {
                        sheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                editAlertDialog(position, freshItem.freshId);
                            }
                        });
                    } else {
                        sheetDialog.a("举报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                initReport(freshItem.freshId);
                            }
                        });
                    }

                    sheetDialog.show();
                }
            }
        }
    }

    /**
     * 删除动态提示框
     *
     * @param position
     * @param freshId
     */
    private void editAlertDialog(final int position, final String freshId) {
        // setCancelable(false) keeps the dialog open until one of its two buttons is pressed; the
        // cancel button has no action of its own.
        ConfirmDialog confirmDialog = new ConfirmDialog(CircleHomeActivity.this);
        confirmDialog.builder();
        confirmDialog.setMsg("删除此条动态？");
        confirmDialog.setPositiveButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the presenter reports back through showDelFresh with this same list
                // index.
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
     * 举报窗口
     *
     * @param freshId
     */
    private void initReport(final String freshId) {
        // Each entry sends its own label text as the report reason.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(CircleHomeActivity.this).dv();
        actionSheetDialog.A("举报原因");
        actionSheetDialog.a("色情低俗", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "色情低俗");
            }
        });
        actionSheetDialog.a("政治敏感", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "政治敏感");
            }
        });
        actionSheetDialog.a("违法", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "违法");
            }
        });
        actionSheetDialog.a("广告", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "广告");
            }
        });
        actionSheetDialog.a("病毒木马", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "病毒木马");
            }
        });
        actionSheetDialog.a("其他", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                presenter.reportFresh(freshId, "其他");
            }
        });
        actionSheetDialog.setSheetItems();
        actionSheetDialog.showDialog();
    }

    /**
     * 各种操作后的回调
     */

    @Override
    public void showHotList(UserHotListVo userHotListVo) {

    }

    @Override
    public void showYesterdayHotList(UserHotListVo userHotListVo) {

    }

    @Override
    public void showCircleList(TopCircle topCircle) {

    }

    @Override
    public void showTopFreshList(List<FreshItem> freshItemList) {

    }

    @Override
    public void showFreshList(List<FreshItem> freshItemList) {

    }

    @Override
    public void showFreshReply(ReplyMsgBean replyMsg) {

    }

    /**
     * 收藏、取消收藏后刷新列表
     *
     * @param position
     * @param type
     */
    @Override
    public void showCollect(int position, String type) {
        // Index is checked against the current list, which may have changed since the menu opened.
        // Only the flag and a toast change here, with no adapter notify; the next menu reads the
        // flag to pick its label.
        if (position >= 0 && position <= (freshItemList.size() - 1)) {
            FreshItem freshItem = freshItemList.get(position);
            if (freshItem != null) {
                if ("DO".equals(type)) {
                    freshItem.isCollect = true;
                    Toast.makeText(CircleHomeActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    freshItem.isCollect = false;
                    Toast.makeText(CircleHomeActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 删除动态
     *
     * @param position
     */
    @Override
    public void showDelFresh(int position) {
        // Removal is announced through the wrapper so the header offset is handled by a full
        // refresh.
        if (position >= 0 && position <= (freshItemList.size() - 1)) {
            freshItemList.remove(position);
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * 举报动态
     */
    @Override
    public void showReportFresh() {
        Toast.makeText(CircleHomeActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean isNeedEventBus() {
        // Returning true opts this screen into the base class's EventBus handling, which the two
        // subscriber methods below rely on.
        return true;
    }

    /**
     * 评论发布成功通知
     *
     * @param freshResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSucess(PublishResult freshResult) {
        // A score of 0 shows nothing; otherwise the score is formatted into the
        // publish_comment_gold string.
        if (freshResult != null && freshResult.getScore() != 0) {
            alertSuccess(String.format(UIUtils.getString(R.string.publish_comment_gold), freshResult.getScore()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSucess(ShareOutSuccessEvent shareOutSuccessEvent) {
        // Share events raised for other activities are ignored by comparing the activity
        // reference.
        if (shareOutSuccessEvent.getActivity() == this) {
            ApiClient.getInstance().reportScore(this, "SHARE", true);
        }
    }

    /**
     * 刷新列表数据的广播
     * 1、发布成功：更新动态列表数据
     * 2、发布失败：更新动态列表数据
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {

        /**
         * Handles one broadcast per publish step; a missing publish_state reads as 0, the
         * publishing case.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action.refresh.classmate.circle".equals(intent.getAction())) {
                String freshJsonStr = intent.getStringExtra("fresh_data");
                String taskId = intent.getStringExtra("task_id");
                int publishState = intent.getIntExtra("publish_state", 0);

                // A new pending post is built from the JSON, flagged local, set to state 1 and
                // inserted as the first row.
                if (publishState == 0) {//正在发布动态
                    FreshItem freshItem = buildFreshItem(freshJsonStr, taskId);
                    freshItem.isLocalImageFlag = true;
                    freshItem.publishState = 1;
                    freshItemList.add(0, freshItem);
                    adapter.notifyDataSetChanged();
                } else {//发布动态成功或失败
                    // This temporary item only carries taskId and state; nothing adds it to the
                    // list.
                    FreshItem freshItem = new FreshItem();
                    freshItem.taskId = taskId;
                    freshItem.publishState = publishState;
                    // State 2 is passed on without checking the task id, states 3 and 4 need a
                    // non-empty one, and any other state is ignored.
                    if (publishState == 2) {
                        notifyAdapter(taskId, publishState);
                    } else if (freshItem.publishState == 3 || freshItem.publishState == 4) {
                        if (!TextUtils.isEmpty(freshItem.taskId)) {
                            notifyAdapter(freshItem.taskId, publishState);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reduces the app bar's continuous offset to three states and calls onStateChanged only on a
     * change. Offset 0 is EXPANDED and an absolute offset at or past the total scroll range is
     * COLLAPSED; example with a range of 300: offsets 0, -120 and -300 yield EXPANDED, IDLE and
     * COLLAPSED, and a repeated -300 yields nothing.
     */
    public abstract static class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starting at IDLE means a first offset of 0 reports EXPANDED, while a first offset
         * partway through reports nothing.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }
}
