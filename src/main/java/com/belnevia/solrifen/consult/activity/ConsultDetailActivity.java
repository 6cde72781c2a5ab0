/*
 * Shows one article in a WebView above its hot and latest comment lists, with like, collect,
 * share, report, comment and reply actions. initData creates the presenters and reads the intent.
 * If a URL was passed, it loads that URL at once; otherwise it asks for the item detail, and
 * showFreshDetail takes the URL from the item's reference and loads it. When the page first
 * finishes, onPageFinished injects image and link click scripts and starts the comment requests,
 * guarded by isCommentLoaded so later finishes only hide the loading wave. Comment lists are
 * fetched on background pools and applied on the main thread, paged by the timeValue of the last
 * loaded comment. The freshItem set by showFreshDetail is shared by every like, collect, share,
 * report and comment action, and each one does nothing useful until it is set.
 */
package com.belnevia.solrifen.consult.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickCollectEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickLikeInformationEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.consult.adapter.ConsultCommentAdapter;
import com.belnevia.solrifen.consult.itemtype.ConsultDividerDecoration;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.ShareOutSuccessEvent;
import com.belnevia.solrifen.user.classmate.FreshContract;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.user.listener.OnConsultCommentListener;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import unnamed.ToastUtils;
import unnamed.ConsultDetailPresenter;
import unnamed.DialogUtils;
import unnamed.FreshDetailPresenter;
import unnamed.JumpUtils;
import unnamed.LikePresenter;
import unnamed.ListUtils;
import unnamed.PageNavigator;

/**
 * Serves as the view for three presenters: detail and collect results come through
 * ConsultDetailContract, item detail through FreshContract, and like results through LikeContract.
 * Click handling for the title bar, footer buttons and count views is routed through onClick.
 */
public class ConsultDetailActivity extends CordovaActivity implements View.OnClickListener, ConsultDetailContract.View, FreshContract.View, LikeContract.View {

    /**
     * Intent extra key for the page address; when it is empty, the address is taken from the item
     * detail instead.
     */
    public static final String URL = "url";
    /**
     * Intent extra key for the item id, used for the detail request, every comment request and the
     * collect broadcast.
     */
    public static final String FRESH_ID = "fresh_id";
    private ImageView leftBack;
    private TextView rightIcon;
    private NestedScrollView nestedScrollView;
    private WebView webView;
    private ImageView consultCollect;
    private ImageView consultMore;
    private String url;
    private TwinklingRefreshLayout refreshLayout;
    private View consultFooter;
    private ConsultDetailPresenter presenter;
    private TextView consultBottomComment;
    private ImageView bottomLove;
    private TextView consultLove;
    private FreshItem freshItem;
    private RelativeLayout relativeBottom;
    private RelativeLayout relativeConsultLove;
    /**
     * Set once in getIntentData; it chooses between loading the URL right away and waiting for the
     * detail to supply it.
     */
    private boolean isUrlEmpty;
    /**
     * Becomes true on the first onPageFinished so that comment lists are requested only once per
     * page, even if the page finishes again.
     */
    private boolean isCommentLoaded;
    private FreshDetailPresenter freshPresenter;
    private String freshId;
    private View consultDetailBottom;
    private TwinklingRefreshWrapper wrapper;
    private RecyclerView recyclerView;
    /**
     * Latest comments backing the main adapter; new local comments are inserted at index 0 and
     * fetched pages are appended.
     */
    private List<Comment> list;
    private ConsultCommentAdapter adapter;
    private LikePresenter likePresenter;
    private TextView consultBottomLoveNum;
    /**
     * Paging cursor sent with each comment request: 0 asks for the first page, otherwise it holds
     * the timeValue of the last comment in list. delComment resets it to 0 before reloading.
     */
    private long timeValue;
    private TextView consultCommentNum;
    private ImageView consultCommentNumImg;
    private TextView noCommentInfo;
    private TextView newListNum;
    /**
     * Lets onResume call webView.onResume only after onPause has actually paused it.
     */
    private boolean isOnPause;
    private LoginUserInfo userInfo;
    private ActionSheetDialog sheetDialog;
    private ActionSheetDialog reportDialog;
    private BizProtocol consultProtocol;
    /**
     * Current vertical scroll offset of the NestedScrollView, kept so that smoothToTop can turn a
     * window position into a scroll target.
     */
    private int yDistance;
    /**
     * Intent extra key for a comment id; when present, comments are fetched in batches of up to
     * 1000 and the view scrolls to that comment.
     */
    public static final String OPT_ID = "opt_id";
    private String optId;
    private LinearLayoutManager linearLayoutManager;
    private View commonTitleLayout;
    private View hotView;
    private TextView hotCommentInfo;
    private RecyclerView hotRecyclerView;
    /**
     * Stays null until a non-empty hot list arrives; smoothToTop uses its emptiness to choose
     * which header to scroll to.
     */
    private List<Comment> hotList;
    private ConsultCommentAdapter hotAdapter;
    private RelativeLayout contentIsEmpty;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_consult_detail;
    }

    /**
     * Hosts no fragments, so the base class gets null for any index.
     */
    @Override
    protected BaseFragment createFragment(int index, boolean usedCache) {
        return null;
    }

    @Override
    protected void executePageLogic() {
        initData();
    }

    /**
     * Binds every view and click listener; the refresh layout is set up here too, so the wrapper
     * exists before any comment request finishes.
     */
    @Override
    public void initView() {
        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        consultDetailBottom = findViewById(R.id.consult_detail_bottom);
        relativeConsultLove = (RelativeLayout) findViewById(R.id.relative_consult_love);
        relativeConsultLove.setOnClickListener(this);
        consultBottomComment = (TextView) findViewById(R.id.consult_bottom_comment);
        consultBottomComment.setOnClickListener(this);
        consultLove = (TextView) findViewById(R.id.consult_love);
        bottomLove = (ImageView) findViewById(R.id.bottom_love);
        bottomLove.setOnClickListener(this);
        consultMore = (ImageView) findViewById(R.id.consult_more);
        consultMore.setOnClickListener(this);
        consultCollect = (ImageView) findViewById(R.id.consult_collect);
        consultCollect.setOnClickListener(this);
        consultCommentNum = (TextView) findViewById(R.id.consult_comment_num);
        consultCommentNum.setOnClickListener(this);
        consultCommentNumImg = (ImageView) findViewById(R.id.consult_comment_num_img);
        consultCommentNumImg.setOnClickListener(this);
        consultBottomLoveNum = (TextView) findViewById(R.id.consult_bottom_love_num);
        webView = (WebView) findViewById(R.id.consult_web_view);

        noCommentInfo = (TextView) findViewById(R.id.no_comment_info);
        hotView = findViewById(R.id.hot_view);
        hotRecyclerView = (RecyclerView) findViewById(R.id.consult_hot_recycler);
        // Both comment lists turn off their own nested scrolling so that they scroll as part of
        // the outer NestedScrollView.
        hotRecyclerView.setNestedScrollingEnabled(false);
        newListNum = (TextView) findViewById(R.id.new_comment_list);
        hotCommentInfo = (TextView) findViewById(R.id.hot_comment_info);
        recyclerView = (RecyclerView) findViewById(R.id.consult_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new ConsultDividerDecoration());
        relativeBottom = (RelativeLayout) findViewById(R.id.relative_bottom);
        relativeBottom.setOnClickListener(this);
        initRefreshLayout();
        consultFooter = findViewById(R.id.consult_footer);
        commonTitleLayout = findViewById(R.id.common_title_layout);
        commonTitleLayout.setOnClickListener(this);
        nestedScrollView = (NestedScrollView) findViewById(R.id.consult_nest_scroll_view);
        // Tracks the scroll offset on each change; nothing else is done here.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                yDistance = scrollY;
            }
        });

        contentIsEmpty = (RelativeLayout) findViewById(R.id.consult_content);
    }

    /**
     * Shows the wave loading indicator while the page loads; closeWaveProgress hides it after
     * onPageFinished.
     */
    @Override
    protected void initWaveProgress() {
        waveView = findViewById(R.id.wave_view);
        progressView = (WaveProgressView) findViewById(R.id.wpv);
        progressUtil = new WaveProgressUtil();
        progressUtil.initWaveView(progressView);
        waveView.setVisibility(View.VISIBLE);
    }

    private void closeWaveProgress() {
        waveView.setVisibility(View.GONE);
        progressUtil.setProgress();
    }

    /**
     * Pull-to-refresh and load-more both start disabled; onRefresh is empty because refresh is
     * never enabled here.
     */
    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.consult_refresh_layout);
        wrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Moves the cursor to the last loaded comment so the next request continues after
                // it; with an empty list the current cursor is kept.
                if (!ListUtils.isEmpty(list)) {
                    timeValue = list.get(list.size() - 1).timeValue;
                }
                // Keeps load-more in the same mode as the first load: 1000-item batches when a
                // target comment id was given, 20-item pages otherwise.
                if (!TextUtils.isEmpty(optId)) {
                    getConsultCommentListFromReplyActivity();
                } else {
                    getConsultCommentList();
                }
            }
        });
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * Order matters: presenters, user info and protocol come first, then the intent is read, the
     * WebView configured and the content load started. The comment list and adapter are created
     * after that, which works because comment requests only start from onPageFinished, a later
     * main-thread callback.
     */
    private void initData() {
        presenter = new ConsultDetailPresenter(this);
        freshPresenter = new FreshDetailPresenter(this);
        likePresenter = new LikePresenter(this);
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        consultProtocol = new BizProtocol();

        // setCompoundDrawables draws using the drawable's bounds, so they are set to the
        // drawable's minimum size first.
        Drawable nav_up = UIUtils.getDrawable(R.drawable.right_share_icon);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        rightIcon.setCompoundDrawables(nav_up, null, null, null);
        getIntentData();
        initWebview();
        // With no URL, the detail response provides the address, and showFreshDetail calls
        // loadUrl.
        if (!isUrlEmpty) {
            loadUrl();
        } else {
            freshPresenter.getFreshDetail(freshId);
        }
        list = new ArrayList<>();
        // Delete and reply taps on a comment row go to the sheet dialog and the comment dialog
        // activity.
        adapter = new ConsultCommentAdapter(this, list, new OnConsultCommentListener() {
            @Override
            public void onDel(Comment comment) {
                showDelDialog(comment);
            }

            @Override
            public void onReply(Comment comment) {
                reply(comment);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Result of a like request. The liking flag is always cleared, but the item is changed only
     * when isLike is true: the like state is flipped and the count goes up by one. For example,
     * unliked with 9 likes becomes liked with 10, so the pill widens to 112dp. When isLike is
     * false, nothing else changes.
     */
    @Override
    public void showLikeState(boolean isLike, PublishResult result, ViewHolder holder, Object item) {
        freshItem.setLiking(false);
        if (isLike) {
            freshItem.isLike = isLike ? !freshItem.isLike : freshItem.isLike;
            freshItem.likeNum++;
            if (freshItem.isLike) {
                // A reward message appears only when the server returns a non-zero score.
                if (result != null && result.getScore() != 0) {
                    alertSuccess(UIUtils.getString(R.string.do_like_gold, result.getScore()));
                }
                JumpUtils.showNewbieBadgeDialog(this);
                Drawable nav_up = UIUtils.getDrawable(R.drawable.consult_loved);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                consultLove.setCompoundDrawables(nav_up, null, null, null);
                consultLove.setTextColor(UIUtils.getColor(R.color.consult_love));
                setRelativeConsultLoveWidth();
                relativeConsultLove.setBackgroundResource(R.drawable.shape_loved_bg);
                bottomLove.setImageResource(R.drawable.consult_bottom_love);
            }
        }
    }

    /**
     * Runs only with a loaded item that is not yet liked, so the action chosen below is in
     * practice DO. A pending request blocks new taps with a toast until showLikeState clears the
     * liking flag.
     */
    private void like() {
        if (freshItem != null && (freshItem == null || !freshItem.isLike)) {
            final String action;
            if (freshItem.isLiking()) {
                Toast.makeText(this, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
            } else {
                // Marked as in flight before the request so that a quick second tap hits the
                // isLiking branch.
                freshItem.setLiking(true);
                if (freshItem.isLike) {
                    action = "UNDO";
                } else {
                    action = "DO";
                }
                likePresenter.doLike(action, null, freshItem, freshItem.freshId);
            }
        }
    }

    /**
     * Sizes the like pill by the digit count of likeNum: 1 to 9 keeps the layout width, 10 to 999
     * uses 112dp, 1000 to 9999 uses 133dp, and 10000 or more uses 149dp with the text capped at
     * 10000+. For example, 1234 gives 133dp and the text 1234. A count of zero or less changes
     * nothing.
     */
    private void setRelativeConsultLoveWidth() {
        if (freshItem.likeNum > 0 && freshItem.likeNum < 10) {
            consultLove.setText(freshItem.likeNum + "人喜欢");
            consultBottomLoveNum.setText("" + freshItem.likeNum);
        } else if (freshItem.likeNum >= 10 && freshItem.likeNum <= 999) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeConsultLove.getLayoutParams();
            lp.width = UIUtils.dip2px(112);
            relativeConsultLove.setLayoutParams(lp);
            consultLove.setText(freshItem.likeNum + "人喜欢");
            consultBottomLoveNum.setText("" + freshItem.likeNum);
        } else if (freshItem.likeNum >= 1000 && freshItem.likeNum <= 9999) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeConsultLove.getLayoutParams();
            lp.width = UIUtils.dip2px(133);
            relativeConsultLove.setLayoutParams(lp);
            consultLove.setText(freshItem.likeNum + "人喜欢");
            consultBottomLoveNum.setText("" + freshItem.likeNum);
        } else if (freshItem.likeNum >= 10000) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeConsultLove.getLayoutParams();
            lp.width = UIUtils.dip2px(149);
            relativeConsultLove.setLayoutParams(lp);
            consultLove.setText("10000+人喜欢");
            consultBottomLoveNum.setText("10000+");
        }
    }

    /**
     * Fetches up to 1000 comments from the cursor on the long pool and finds the index of the
     * comment whose id equals optId. On the main thread it appends them, then scrolls to that
     * index 500 ms later so the new rows have been laid out before getChildAt reads them. A null
     * result only ends the loading state.
     */
    private void getConsultCommentListFromReplyActivity() {
        ThreadManager.getLongPool().execute(new Runnable() {
            // Index inside this fetched batch; it stays 0 when no comment matches optId.
            int position;

            @Override
            public void run() {
                final List<Comment> tempList = consultProtocol.getConsultCommentList(freshId, 1000, timeValue);
                if (tempList != null) {
                    for (int i = 0; i < tempList.size(); i++) {
                        Comment comment = tempList.get(i);
                        // optId is non-empty on every call path shown, so equals is called on a
                        // real string.
                        if (comment != null && optId.equals(comment.id)) {
                            position = i;
                            break;
                        }
                    }
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            wrapper.finishRefreshOrLoadMore(false);
                            // Passes the batch size to the wrapper so it can decide whether more
                            // can be loaded.
                            wrapper.updateLoadMoreForLongList(tempList.size());
                            if (!ListUtils.isEmpty(tempList)) {
                                // Fewer than 1000 items means the end was reached, so the
                                // end-of-list footer is shown.
                                if (tempList.size() < 1000) {
                                    consultFooter.setVisibility(View.VISIBLE);
                                }
                                list.addAll(tempList);
                            }
                            adapter.notifyDataSetChanged();
                            UIUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    smoothToPosition(position);
                                }
                            }, 500);
                        }
                    });
                } else {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            wrapper.finishRefreshOrLoadMore(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches one page of 20 comments after the cursor in the background and applies it on the
     * main thread. For example, 7 returned items are appended and the footer is shown, because a
     * short page marks the end. A null result ends the loading state and leaves the list
     * unchanged.
     */
    private void getConsultCommentList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Comment> tempList = consultProtocol.getConsultCommentList(freshId, 20, timeValue);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        wrapper.finishRefreshOrLoadMore(false);
                        if (tempList != null) {
                            wrapper.updateLoadMoreForMediumList(tempList.size());
                            if (!ListUtils.isEmpty(tempList)) {
                                if (tempList.size() < 20) {
                                    consultFooter.setVisibility(View.VISIBLE);
                                }
                                list.addAll(tempList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the hot comments with a new protocol object and, on each non-empty result, builds a
     * fresh list and adapter that share the delete and reply handlers. An empty result hides the
     * hot section, and a null result leaves it as it was.
     */
    private void getConsultHotCommentList() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Comment> tempList = new BizProtocol().getConsultHotCommentList(freshId);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tempList != null) {
                            if (!ListUtils.isEmpty(tempList)) {
                                hotView.setVisibility(View.VISIBLE);
                                hotList = new ArrayList<>();
                                hotList.addAll(tempList);
                                hotAdapter = new ConsultCommentAdapter(ConsultDetailActivity.this, hotList, new OnConsultCommentListener() {
                                    @Override
                                    public void onDel(Comment comment) {
                                        showDelDialog(comment);
                                    }

                                    @Override
                                    public void onReply(Comment comment) {
                                        reply(comment);
                                    }
                                });
                                // The divider is added only while no adapter is attached, so later
                                // reloads, such as after a delete, do not stack extra dividers.
                                if (hotRecyclerView.getAdapter() == null) {
                                    hotRecyclerView.addItemDecoration(new ConsultDividerDecoration());
                                }
                                hotRecyclerView.setLayoutManager(new LinearLayoutManager(ConsultDetailActivity.this));
                                hotRecyclerView.setAdapter(hotAdapter);
                            } else {
                                hotView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the URL, item id and optional comment id. If there is no intent, isUrlEmpty keeps its
     * default of false.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            freshId = intent.getStringExtra(FRESH_ID);
            optId = intent.getStringExtra(OPT_ID);
            if (TextUtils.isEmpty(url)) {
                isUrlEmpty = true;
            } else {
                isUrlEmpty = false;
            }
        }
    }

    /**
     * JavaScript must be on for the injected click scripts to run. Mixed content is blocked only
     * on API 21 and above, where that setting exists.
     */
    private void initWebview() {
        webView.setHorizontalScrollBarEnabled(false);
        //设置关键属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setVerticalScrollBarEnabled(true);
        // The same bridge class is exposed under the two names that the injected scripts call:
        // window.imagelistner for images and window.jsAndroid for links.
        webView.addJavascriptInterface(new JsBridge(), "imagelistner");
        webView.addJavascriptInterface(new JsBridge(), "jsAndroid");
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Both measure specs are UNSPECIFIED, so the WebView measures to its content
                // instead of a parent limit.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //重新测量
                webView.measure(w, h);
                // Injection has to wait for the page to finish, because the scripts walk the DOM
                // that is loaded at that moment.
                addImageClickListner(webView);
                addUrlClickListener(webView);
                // The bottom action bar is hidden until the first page finish reveals it.
                consultDetailBottom.setVisibility(View.VISIBLE);
                if (isCommentLoaded) {
                    closeWaveProgress();
                    return;
                }
                isCommentLoaded = true;
                // With a passed URL, the detail has not been requested yet, so it is fetched here
                // along with both lists. Without one, the detail has already arrived, since it
                // supplied the URL, so only the lists are loaded, and the optId batch path is
                // chosen on this branch.
                if (!isUrlEmpty) {
                    freshPresenter.getFreshDetail(freshId);
                    getConsultHotCommentList();
                    getConsultCommentList();
                } else {
                    getConsultHotCommentList();
                    if (TextUtils.isEmpty(optId)) {
                        getConsultCommentList();
                    } else {
                        getConsultCommentListFromReplyActivity();
                    }
                }
                closeWaveProgress();
            }
        };
        //设置WebViewClient
        webView.setWebViewClient(webViewClient);
    }

    // 注入js函数监听
    private void addImageClickListner(WebView contentWebView) {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        contentWebView.loadUrl("javascript:(function(){ "
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "if  (typeof(objs) == \"object\") {"
                + "for(var i=0;i<objs.length;i++)  "
                + "{    objs[i].onclick=function()     { "
                + "         window.imagelistner.openImage(this.src);  "
                + "    }  "
                + "} "
                + "}"
                + "})()");
    }

    /**
     * Defines a global next() that saves each anchor's href in its value and replaces the href
     * with javascript:void(0), so a tap calls onNextPage instead of navigating. The second loadUrl
     * runs next() after it has been defined.
     */
    private void addUrlClickListener(WebView contentWebView) {
        contentWebView.loadUrl("javascript: function next(){"
                + "var href=document.getElementsByTagName(\"a\");"
                + "for(var i=0;i<href.length;i++){"
                + "var a=document.getElementsByTagName(\"a\")[i];"
                + "a.onclick=function(){"
                + "window.jsAndroid.onNextPage(this.value);"
                + "};"
                + "a.value=a.href;"
                + "a.href=\"javascript:void(0)\";"
                + "}"
                + "}");
        contentWebView.loadUrl("javascript:next()");
    }


    /**
     * Receives calls from the page scripts; only methods marked with JavascriptInterface can be
     * reached from JavaScript.
     */
    class JsBridge {

        private JsBridge() {
        }

        @JavascriptInterface
        public void openImage(String img) {
            // Empty image sources are ignored; otherwise a one-image gallery opens at index 0 on
            // the foreground activity.
            if (StringUtil.isNotEmpty(img)) {
                PhotoActivity.openPhotoAblum(BaseActivity.getForegroundActivity(), new String[]{img}, null, 0);
            }
        }

        @JavascriptInterface
        public void onNextPage(String href) {
            // href is the original link that the injected script saved in the anchor's value.
            JumpUtils.jumpByUrl(ConsultDetailActivity.this, href);
        }
    }

    /**
     * Does nothing when the URL is still empty, such as when a detail reference had neither a
     * local nor a source URL.
     */
    private void loadUrl() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Comment, like and collect require login and otherwise open the login page. Share and collect
     * do nothing until freshItem is loaded. Tapping the title bar scrolls to the top, and tapping
     * the comment count scrolls to the comment headers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("分享资讯").toJsonObject());
                if (freshItem != null) {
                    ShareUtils.shareFreshItem(this, freshItem, true);
                }
                break;
            case R.id.common_title_layout:
                nestedScrollView.fullScroll(NestedScrollView.FOCUS_UP);
                break;
            case R.id.consult_bottom_comment:
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage(true);
                } else {
                    comment();
                }
                break;
            case R.id.bottom_love:
            // Both like buttons share one path; only the analytics label, which marks where the
            // tap came from, differs.
            case R.id.relative_consult_love:
                if(v.getId() == R.id.relative_consult_love) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_LICK_INFORMATION.getActionName(), new ClickLikeInformationEventProperty("文章结尾").toJsonObject());
                }else{
                    ShenCeHelper.track(ShenCeEvent.CLICK_LICK_INFORMATION.getActionName(), new ClickLikeInformationEventProperty("底部悬浮栏").toJsonObject());
                }
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage(true);
                } else {
                    like();
                }
                break;
            case R.id.consult_more:
                // The more-actions sheet is built on first use and reused after that.
                if (sheetDialog == null) {
                    initSheetDialog();
                }
                sheetDialog.showDialog();
                break;
            case R.id.consult_collect:
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage(true);
                } else {
                    if (freshItem != null) {
                        // The action is chosen from the current collect state; the icon and flag
                        // only change when showCollect receives the result.
                        if (freshItem.isCollect) {
                            ShenCeHelper.track(ShenCeEvent.CLICK_COLLECT.getActionName(), new ClickCollectEventProperty("资讯", "取消收藏", "资讯详情").toJsonObject());
                            presenter.getCollect(freshItem.freshId, "UNDO");
                        } else {
                            ShenCeHelper.track(ShenCeEvent.CLICK_COLLECT.getActionName(), new ClickCollectEventProperty("资讯", "收藏", "资讯详情").toJsonObject());
                            presenter.getCollect(freshItem.freshId, "DO");
                        }
                    }
                }
                break;
            case R.id.consult_comment_num_img:
            case R.id.consult_comment_num:
                smoothToTop();
                break;
            default:
                break;
        }
    }

    /**
     * Registers a result callback on CommentDialogActivity before starting it. The returned
     * comment is built locally from the logged-in user's info and inserted at the top, so it shows
     * without a refetch. UI changes run through runInMainThread, so they work from any calling
     * thread.
     */
    protected void comment() {
        if (freshItem != null) {
            Intent intent = new Intent(this, CommentDialogActivity.class);
            intent.putExtra("isCommentReply", false);
            intent.putExtra("fresh_id", freshItem.freshId);
            intent.putExtra("hint", "写评论");
            intent.putExtra("hostType", "information");
            intent.putExtra("is_send_img", false);
            CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {

                @Override
                public void setCommentBackResult(String id, String imgUrl, String content) {
                    final Comment comment = new Comment();
                    comment.id = id;
                    comment.imgUrl = imgUrl;
                    comment.content = content;
                    // For a top-level comment, replyContent simply mirrors the content.
                    comment.replyContent = comment.content;
                    UserSimple user = new UserSimple();
                    user.id = userInfo.id;
                    user.name = userInfo.name;
                    user.tags = userInfo.tags;
                    user.alias = userInfo.alias;
                    user.img = userInfo.img;
                    user.gender = userInfo.gender;
                    user.userRole = userInfo.userRole;
                    user.academy = userInfo.academy;
                    user.tenant = userInfo.tenant;
                    user.depart = userInfo.depart;
                    user.departShortName = userInfo.departShortName;
                    user.isGetNewbieTaskBadge = userInfo.isGetNewbieTaskBadge();
                    comment.commenter = user;
                    comment.publishTime = "刚刚";
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            list.add(0, comment);
                            // On an article that had no comments, showFreshDetail hid the list, so
                            // the first new comment reveals it and hides the empty message.
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                                newListNum.setVisibility(View.VISIBLE);
                                noCommentInfo.setVisibility(View.GONE);
                            }
                            freshItem.commentNum++;
                            newListNum.setText("最新评论：" + freshItem.commentNum);
                            consultCommentNum.setText("" + freshItem.commentNum);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    JumpUtils.showNewbieBadgeDialog(ConsultDetailActivity.this);
                }

            });
            startActivity(intent);
        }
    }

    /**
     * Opens the comment dialog in reply mode and passes the target comment's id under the fresh_id
     * key. The local result records the replied-to commenter as commentee and the original text as
     * replyContent, then is prepended with the comment count raised by one.
     */
    private void reply(final Comment reply) {
        Intent intent = new Intent(this, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", true);
        intent.putExtra("fresh_id", reply.id);
        intent.putExtra("hint", "回复" + reply.commenter.getDisplayName() + "：");
        intent.putExtra("hostType", "information");
        intent.putExtra("is_send_img", false);
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {

            @Override
            public void setCommentBackResult(String id, String imgUrl, String content) {
                final Comment comment = new Comment();
                comment.id = id;
                comment.imgUrl = imgUrl;
                comment.content = content;
                comment.replyContent = reply.content;
                UserSimple user = new UserSimple();
                user.id = userInfo.id;
                user.name = userInfo.name;
                user.tags = userInfo.tags;
                user.alias = userInfo.alias;
                user.img = userInfo.img;
                user.gender = userInfo.gender;
                user.userRole = userInfo.userRole;
                user.academy = userInfo.academy;
                user.tenant = userInfo.tenant;
                user.depart = userInfo.depart;
                user.departShortName = userInfo.departShortName;
                user.isGetNewbieTaskBadge = userInfo.isGetNewbieTaskBadge();
                comment.commenter = user;
                comment.publishTime = "刚刚";
                comment.commentee = reply.commenter;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        list.add(0, comment);
                        freshItem.commentNum++;
                        newListNum.setText("最新评论：" + freshItem.commentNum);
                        consultCommentNum.setText("" + freshItem.commentNum);
                        adapter.notifyDataSetChanged();
                    }
                });
                JumpUtils.showNewbieBadgeDialog(ConsultDetailActivity.this);
            }

        });
        startActivity(intent);
    }

    /**
     * A new sheet with a single red delete item is built on each call; choosing it starts
     * delComment for that comment.
     */
    private void showDelDialog(final Comment comment) {
        ActionSheetDialog dialog = new ActionSheetDialog(this).dv();
        dialog.A("我的评论");
        dialog.a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                delComment(comment);
            }
        });
        dialog.show();
    }

    /**
     * Treats the delete as successful only when the response text contains the comment's id;
     * otherwise nothing happens. On success, both lists are cleared, the cursor is reset to 0, and
     * the detail, hot list and first page are requested again so that counts and lists match the
     * server.
     */
    private void delComment(final Comment comment) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = new BizProtocol().deleteComment(comment.id);
                if (!TextUtils.isEmpty(result) && result.contains(comment.id)) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ListUtils.isEmpty(hotList)) {
                                hotList.clear();
                            }
                            if (!ListUtils.isEmpty(list)) {
                                list.clear();
                            }
                            timeValue = 0;
                            freshPresenter.getFreshDetail(freshId);
                            getConsultHotCommentList();
                            getConsultCommentList();
                        }
                    });
                }
            }
        });
    }

    /**
     * The sheet has one report item, and login is checked when it is tapped, not when the sheet
     * opens.
     */
    private void initSheetDialog() {
        sheetDialog = new ActionSheetDialog(this).dv();
        sheetDialog.a("举报", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage(true);
                } else {
                    initReport();
                }
            }
        });
        sheetDialog.setSheetItems();
    }

    /**
     * The reason sheet is built once and reused; each of the six items sends its own label text as
     * the report content.
     */
    private void initReport() {
        if (reportDialog == null) {
            reportDialog = new ActionSheetDialog(this).dv();
            reportDialog.A("举报原因");
            reportDialog.a("色情低俗", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("色情低俗");
                }
            });
            reportDialog.a("政治敏感", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("政治敏感");
                }
            });
            reportDialog.a("违法", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("违法");
                }
            });
            reportDialog.a("广告", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("广告");
                }
            });
            reportDialog.a("病毒木马", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    sendReport("病毒木马");
                }
            });
            reportDialog.a("其他", null, new ActionSheetDialog.OnSheetItemClickListener() {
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
     * Sends the report on the short pool, and the response is not used. Without a loaded item,
     * nothing is sent.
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
     * Pauses the WebView together with the activity; any exception is only printed so the
     * lifecycle call still completes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.onPause();
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the WebView only if onPause paused it, and then clears the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (webView != null) {
                    webView.onResume();
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loading is stopped and the WebView destroyed before super.onDestroy; failures are printed
     * and do not block teardown.
     */
    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                this.webView.stopLoading();
                this.webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * toogle carries the action that was requested: DO marks the item collected, and any other
     * value marks it uncollected. Either way, a toast is shown and the item id is broadcast
     * locally.
     */
    @Override
    public void showCollect(String toogle) {
        if (freshItem != null) {
            if ("DO".equals(toogle)) {
                freshItem.isCollect = true;
                consultCollect.setImageResource(R.drawable.consult_collect_selected);
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                freshItem.isCollect = false;
                consultCollect.setImageResource(R.drawable.consult_collect_unselected);
                Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            }
            sendBroadcastForCollect(freshId);
        }
    }

    /**
     * With an item, it stores it, loads the reference URL when none was passed, preferring
     * localUrl over srcUrl, and updates the collect, like and comment views. With no item, the
     * message picks the view: fresh_not_exist swaps the content for the deleted-content
     * placeholder, permission_denied shows a full-screen dialog that opens home tab 1 and closes
     * this screen, and any other message changes nothing.
     */
    @Override
    public void showFreshDetail(FreshItem freshItem, String msg) {
        if (freshItem != null) {
            this.freshItem = freshItem;
            if (isUrlEmpty) {
                FreshResource reference = freshItem.reference;
                if (reference != null) {
                    url = TextUtils.isEmpty(reference.localUrl) ? reference.srcUrl : reference.localUrl;
                    loadUrl();
                }
            }
            if (freshItem.isCollect) {
                consultCollect.setImageResource(R.drawable.consult_collect_selected);
            } else {
                consultCollect.setImageResource(R.drawable.consult_collect_unselected);
            }
            // Like styling and the pill width are applied only for a positive count; otherwise
            // just the bottom count is set to 0.
            if (freshItem.likeNum > 0) {
                if (freshItem.isLike) {
                    Drawable nav_up = UIUtils.getDrawable(R.drawable.consult_loved);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    consultLove.setCompoundDrawables(nav_up, null, null, null);
                    bottomLove.setImageResource(R.drawable.consult_bottom_love);
                    consultLove.setTextColor(UIUtils.getColor(R.color.consult_love));
                    relativeConsultLove.setBackgroundResource(R.drawable.shape_loved_bg);
                } else {
                    Drawable nav_up = UIUtils.getDrawable(R.drawable.consult_love);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    consultLove.setCompoundDrawables(nav_up, null, null, null);
                    bottomLove.setImageResource(R.drawable.love_line);
                    consultLove.setTextColor(UIUtils.getColor(R.color.white));
                    relativeConsultLove.setBackgroundResource(R.drawable.shape_love_bg);
                }
                setRelativeConsultLoveWidth();
            } else if (freshItem.likeNum <= 0) {
                consultBottomLoveNum.setText("0");
            }
            // A zero comment count hides the latest list and its header and shows the no-comments
            // message instead.
            if (freshItem.commentNum == 0) {
                newListNum.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noCommentInfo.setVisibility(View.VISIBLE);
            } else {
                newListNum.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                noCommentInfo.setVisibility(View.GONE);
                newListNum.setText("最新评论 " + freshItem.commentNum);
                consultCommentNum.setText("" + freshItem.commentNum);
            }
            // Reports zero loaded items to the wrapper after each detail update.
            wrapper.updateLoadMoreForMediumList(0);
        } else if ("fresh_not_exist".equals(msg)) {
            contentIsEmpty.setVisibility(View.GONE);
            (((ViewStub) findViewById(R.id.consult_is_not_exist))).inflate();
            ((ImageView) findViewById(R.id.empty_img)).setImageResource(R.drawable.content_is_empty);
            ((TextView) findViewById(R.id.empty_tip)).setText(UIUtils.getString(R.string.fresh_is_deleted));
        } else if ("permission_denied".equals(msg)) {
            final Dialog dialog = DialogUtils.createFullScreenDialog(this, R.layout.layout_perssion_dialog);
            dialog.findViewById(R.id.i_know)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PageNavigator.startHomeTab(ConsultDetailActivity.this, 1);
                                    dialog.dismiss();
                                    dialog.cancel();
                                    finish();
                                }
                            }
                    );
            dialog.show();
        }
    }

    /**
     * Sends the item id in a local broadcast with the action action.refresh.collect.
     */
    private void sendBroadcastForCollect(String freshId) {
        Intent intent = new Intent("action.refresh.collect");
        intent.putExtra(FRESH_ID, freshId);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }

    /**
     * getChildAt counts only the rows that are currently attached, so a row that is not laid out
     * gives null and no scroll happens. The target is the row's on-screen Y minus 60dp, which
     * leaves room above it.
     */
    private void smoothToPosition(final int position) {
        if (recyclerView != null && nestedScrollView != null) {
            View firstItem = recyclerView.getChildAt(position);
            if (firstItem != null) {
                int[] location = new int[2];
                firstItem.getLocationOnScreen(location);
                nestedScrollView.smoothScrollTo(0, location[1] - UIUtils.dip2px(60));
            }
        }
    }

    /**
     * Scrolls to the hot-comments header when hot comments exist, and to the latest-comments
     * header otherwise. The header's window Y minus 60dp plus the current scroll gives a content
     * offset. For example, Y 900px with 60dp equal to 180px and a scroll of 400 gives a target of
     * 1120.
     */
    private void smoothToTop() {
        if (nestedScrollView != null) {
            if (!ListUtils.isEmpty(hotList)) {
                if (hotCommentInfo != null) {
                    int[] location = new int[2];
                    hotCommentInfo.getLocationInWindow(location);
                    int dy = location[1] - UIUtils.dip2px(60) + yDistance;
                    nestedScrollView.smoothScrollTo(0, dy);
                }
            } else {
                if (newListNum != null) {
                    int[] location = new int[2];
                    newListNum.getLocationInWindow(location);
                    int dy = location[1] - UIUtils.dip2px(60) + yDistance;
                    nestedScrollView.smoothScrollTo(0, dy);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request codes 1 or 2 shows the share success toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                ToastUtils.showSuccessOnActivity(this, "分享成功");
            }
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSucess(PublishResult publishResult) {
        // Runs on the main thread; a reward message appears only when the published comment earned
        // a non-zero score.
        if (publishResult != null && publishResult.getScore() != 0) {
            alertSuccess(String.format(UIUtils.getString(R.string.publish_comment_gold), publishResult.getScore()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSucess(ShareOutSuccessEvent successEvent) {
        // Only share events from this instance report the score, so other open instances ignore
        // the same event.
        if (successEvent.getActivity() == this) {
            ApiClient.getInstance().reportScore(ConsultDetailActivity.this, "SHARE", true);
        }
    }
}
