/*
 * Hosts a Cordova web container in an activity that the static open and openApp methods launch,
 * passing a title, URL and display flags as intent extras. callSuperOnCreateBefore, init and
 * initView turn those extras into a layout choice, title bar visibility and colours, and they hand
 * the title bar widgets to mH5PageParameter. getCordovaHolder builds the container once. It
 * installs a URL interceptor for special pages, file links and external schemes, plus a progress
 * listener that hides the wave loader when loading ends. Back navigation walks the web history
 * before finishing, and a static flag shared across launches records whether the last launch came
 * through openApp.
 */
package com.belnevia.solrifen.campus.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.system.permission.PermissionItem;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.solrifen.module.IClientModuleHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.module.IGetWebView;
import com.belnevia.solrifen.campus.activity.module.WebViewScrollToAnim;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.AppAccessTimeEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.presenter.app.BrowsePagePresenter;
import com.belnevia.solrifen.campus.mvp.view.app.IBrowsePageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.config.PageProgressLisenter;
import org.apache.cordova.engine.IShouldOverrideUrlLoading;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityResolver;
import unnamed.ToastUtils;
import unnamed.ConfirmDialog;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.RectLightShape;
import unnamed.JumpUtils;
import unnamed.StatusBarUtil;

import zhy.com.highlight.HighLight;

public class BrowsePageActivity extends BaseCommActivity<BrowsePagePresenter> implements View.OnClickListener, IClientModuleHelper, IBrowsePageView {
    /**
     * Chosen in callSuperOnCreateBefore; it picks the layout and makes the title bar transparent,
     * and in tip placement it drops the title bar height offset.
     */
    private boolean isFullWebView;
    private boolean isHideTitle;
    /**
     * Kept with a leading # after init, so Color.parseColor in initView can read it; for example
     * "ff0000" becomes "#ff0000".
     */
    private String navBarBgColor;
    private CordovaHolder mCordovaHolder;
    private RelativeLayout mRlContainer;
    private Button mBackBtn;
    private TextView mTvTitle;
    private View split;

    private HighLight mHightLight;
    private RelativeLayout mRlRoot;
    /**
     * Set in initView and subtracted from the clock in onDestroy to measure how long an opened app
     * was shown.
     */
    private long mShowTime;

    public static void open(String title, String url) {
        open(title, url, false, "");
    }

    public static void open(String title, String url, boolean isHideTitle, String navBarBgColor) {
        open(title, url, isHideTitle, navBarBgColor, false);
    }

    /**
     * An empty or null URL only shows a warning for 1000 ms and starts nothing. Otherwise the
     * current foreground activity is used as the context that starts this page.
     */
    public static void open(String title, String url, boolean isHideTitle, String navBarBgColor, boolean isFullWebView) {
        if (TextUtils.isEmpty(url)) {
            MessageManager.showMessage("无法打开无效地址", MessageManager.SingleMessageType.WARNING, 1000);
        } else {
            BaseActivity baseActivity = BaseActivity.getForegroundActivity();
            Intent start = new Intent(baseActivity, BrowsePageActivity.class);
            start.putExtra("title", title);
            start.putExtra("url", url);
            start.putExtra("isHideTitle", isHideTitle);
            start.putExtra("navBarBgColor", navBarBgColor);
            start.putExtra("isFullWebView", isFullWebView);
            baseActivity.startActivity(start);
        }
    }

    private AppService appService;

    /**
     * The static mOpenAppFlag is set before the start, so needPullMode sees the openApp launch.
     * The AppService extra is only attached when non-null, and onDestroy tracks access time only
     * in that case.
     */
    public static void openApp(String appTitle, String openUrl, AppService service) {
        if (TextUtils.isEmpty(openUrl)) {
            MessageManager.showMessage("无法打开无效地址", MessageManager.SingleMessageType.WARNING, 1000);
        } else {
            mOpenAppFlag = true;
            BaseActivity baseActivity = BaseActivity.getForegroundActivity();
            Intent start = new Intent(baseActivity, BrowsePageActivity.class);
            start.putExtra("title", appTitle);
            start.putExtra("url", openUrl);
            start.putExtra("openApp", true);
            start.putExtra("progressShow", true);
            if (service != null) {
                start.putExtra("appInfo", service);
            }
            baseActivity.startActivity(start);
        }
    }

    /**
     * This returns true exactly on API 23 and up, the same split the status bar colour calls use.
     */
    @Override protected boolean isNeedStatusBarDarkMode() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? true : false;
    }

    /**
     * waveView, progressView and progressUtil come from the base class; this binds them to this
     * layout's views so closeWaveProgress can hide them later.
     */
    @Override protected void initWaveProgress() {
        waveView = findViewById(R.id.wave_view);
        progressView = (WaveProgressView) findViewById(R.id.wpv);
        progressUtil = new WaveProgressUtil();
        progressUtil.initWaveView(progressView);
    }

    private void closeWaveProgress() {
        waveView.setVisibility(View.GONE);
        progressUtil.setProgress();
    }

    private String mTitle;
    private String mUrl;
    private View mTitleBar;
    private View mTitleBarNoSplit;

    /**
     * Pull mode is off while the static openApp flag is set. getCordovaHolder clears the flag on
     * first creation, and the back button clears it on finish.
     */
    @Override protected boolean needPullMode() {
        return !mOpenAppFlag;
    }

    /**
     * Each item pairs a permission with its rationale text: the camera for taking photos, and
     * external storage for reading the album.
     */
    @Override protected PermissionItem[] needCheckPermission() {
        return new PermissionItem[]{
                new PermissionItem(Manifest.permission.CAMERA, "拍照需要授权调用相机", true, null),
                new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取相册", true, null)

        };
    }

    @Override protected boolean needCordova() {
        return true;
    }

    @Override
    protected Class<BrowsePagePresenter> getPresenterClass() {
        return BrowsePagePresenter.class;
    }

    /**
     * Reads the display extras into fields and fills mH5PageParameter with the URL and the "id"
     * extra. A null intent leaves every field at its default. isFullWebView is read separately in
     * callSuperOnCreateBefore.
     */
    @Override public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("title");
            mUrl = intent.getStringExtra("url");
            isHideTitle = intent.getBooleanExtra("isHideTitle", false);
            navBarBgColor = intent.getStringExtra("navBarBgColor");
            appService = (AppService) intent.getSerializableExtra("appInfo");
            mH5PageParameter.url = mUrl;
            mH5PageParameter.appId = getIntent().getStringExtra("id");
            if (!TextUtils.isEmpty(navBarBgColor)) {
                navBarBgColor = navBarBgColor.startsWith("#") ? navBarBgColor : "#" + navBarBgColor;
            }
        }
    }

    @Override protected void callSuperOnCreateBefore() {
        super.callSuperOnCreateBefore();
        // Read here, apart from the other extras, because getContentViewId and initView both
        // depend on it.
        isFullWebView = getIntent().getBooleanExtra("isFullWebView", false);

    }

    @Override protected int getContentViewId() {
        return isFullWebView ? R.layout.activity_full_browse_page : R.layout.activity_browse_page;
    }

    @Override public void initView() {
        mShowTime = System.currentTimeMillis();
        // The views looked up here are handed to mH5PageParameter, so the shared web page
        // parameters can drive the close, right-hand and title widgets.
        mRlRoot = (RelativeLayout) findViewById(R.id.root_view);
        mTitleBar = findViewById(R.id.browse_title_bar);
        mTitleBarNoSplit = findViewById(R.id.browse_title_bar_relative);
        split = findViewById(R.id.split);
        mRlContainer = (RelativeLayout) findViewById(R.id.ll_container);
        mBackBtn = (Button) findViewById(R.id.iv_back);
        mH5PageParameter.closeButton = (Button) findViewById(R.id.btn_close);
        mH5PageParameter.rightButton1 = (Button) findViewById(R.id.btn_right_1);
        mH5PageParameter.rightButton2 = (Button) findViewById(R.id.btn_right_2);
        mH5PageParameter.rightButton3 = (Button) findViewById(R.id.btn_right_3);
        mH5PageParameter.titleLayout = (LinearLayout) findViewById(R.id.linear_title);
        mH5PageParameter.mainTitle = (TextView) findViewById(R.id.main_title);
        mH5PageParameter.subTitle = (TextView) findViewById(R.id.sub_title);
        mH5PageParameter.rightImage = (ImageView) findViewById(R.id.img_right);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mH5PageParameter.backButton = mBackBtn;
        mH5PageParameter.titleView = mTvTitle;
        mH5PageParameter.titleBar = mTitleBar;
        mH5PageParameter.mTitleBarNoSplit = mTitleBarNoSplit;
        mH5PageParameter.splitView = split;
        // Close always hides the keyboard and finishes, whatever the web history holds.
        mH5PageParameter.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                hideInput(view);
                finish();
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCordovaHolder creates the container on first use, so this cast never sees a
                // null holder.
                WebView webView = (WebView) getCordovaHolder().getWebView();
                // The back button first steps back through web history. Only at the first page
                // does it hide the keyboard, clear the openApp flag and finish.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    hideInput(view);
                    mOpenAppFlag = false;
                    finish();
                }
            }
        });
        mTvTitle.setText(mTitle);
        // Hiding the title takes precedence visually; the colour and full-screen styling below
        // still apply to the hidden bar's children.
        if (isHideTitle) {
            mTitleBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(navBarBgColor)) {
            mTitleBarNoSplit.setBackgroundColor(Color.parseColor(navBarBgColor));
        }
        // In full web view the bar becomes transparent with no split line or title, and a white
        // back icon is used over page content.
        if (isFullWebView) {
            mTitleBarNoSplit.setBackgroundResource(R.color.transparent);
            split.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            mBackBtn.setBackgroundResource(R.drawable.back_icon_white);
        }

        // Setting a listener makes the bar clickable, so taps on it are consumed by the bar
        // instead of reaching views beneath.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        //设置webView滑动时的标题栏滑动动画
        WebViewScrollToAnim webViewScrollToAnim = new WebViewScrollToAnim(mTitleBarNoSplit,
            new IGetWebView() {
                // This returns null until the Cordova holder has been created, so the scroll
                // animation has to tolerate a missing web view.
                @Override public WebView getWebView() {
                    WebView wv = null;
                    if (mCordovaHolder != null) {
                        wv = (WebView) mCordovaHolder.getWebView();
                    }
                    return wv;
                }
            }
        );

        // The post runs after layout. The status bar gets white with a third argument of 0 on API
        // 23 and up and 120 below it; endLoading repeats this same call.
        mTitleBarNoSplit.post(new Runnable() {
            @Override public void run() {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtil.setStatusBarColor(BrowsePageActivity.this, Color.parseColor("#ffffff"), 0);
                } else {
                    StatusBarUtil.setStatusBarColor(BrowsePageActivity.this, Color.parseColor("#ffffff"), 120);
                }
            }
        });
    }

    /**
     * Lazy: the holder, URL interceptor and progress listener are set up once, on the first call,
     * and later calls return the cached holder.
     */
    @Override
    public CordovaHolder getCordovaHolder() {
        if (mCordovaHolder != null) {
            return mCordovaHolder;
        }
        mCordovaHolder = getCordovaHolder(mRlContainer);
        mOpenAppFlag = false;
        View wv = mCordovaHolder.getWebView();
        // The interceptor is installed only when the engine view is a SystemWebView; other web
        // view types load every URL themselves.
        if (wv instanceof SystemWebView) {
            ((SystemWebView) wv).getWebViewClient_2().setShouldOverrideUrlLoading(new IShouldOverrideUrlLoading() {
                @Override
                public boolean shouldOverrideUrlLoading(String url) {
                    // Returning true means the URL was handled here and the web view must not load
                    // it. Only the final fallback returns false.
                    boolean result = true;
                    // A fixed registration-success URL shows a confirmation dialog on the main
                    // thread. Pressing OK finishes this page, and the web view does not load the
                    // URL.
                    if (url.equals("http://portal.example/register/success.html")) {
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ConfirmDialog confirmDialog = new ConfirmDialog(BaseActivity.getForegroundActivity()).init();
                                confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                                confirmDialog.setTitle("友情提示");
                                confirmDialog.setMessage("注册成功，请登录！");
                                confirmDialog.show();
                            }
                        });

                    } else if (SPCacheUtil.getString("password_modify_success_url", "").equals(url)) {
                        //修改密码，登出系统
                        SystemManager.getInstance().logoutByOpenLoginPage(true);
                    } else if (url.startsWith("mamp://youzan") || url.startsWith("campusnextins://mamp://youzan")) {
                        JumpUtils.jumpByUrl(BrowsePageActivity.this, url);
                    } else {
                        //截取url,判断是否是文件类型
                        Uri uri = Uri.parse(Uri.decode(url.toLowerCase()));
                        String path = uri.getLastPathSegment();
                        if (path != null && uri.getQueryParameterNames().size() == 0 &&
                                (path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".zip") || path.endsWith(".rar") || path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".ppt") || path.endsWith(".pptx") || path.endsWith(".xls") || path.endsWith(".xlsx") || path.endsWith(".pdf"))) {
                            // The original-case URL is passed along with the lowercased last path
                            // segment.
                            ActivityResolver.openFile(BrowsePageActivity.this, url, path);
                        } else if (url.startsWith("campusnextins") || url.startsWith("mailto:") ||
                                url.startsWith("geo:") || url.startsWith("tel:")) {
                            //如果是campusnextins/mailto:/geo:/tel:开头的链接，则交给相应的应用程序打开
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                // If no app can handle the scheme, the exception is printed and
                                // result stays true, so the web view still skips the URL.
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            result = false;
                        }
                    }
                    return result;
                }
            });
        }

        //web容器加载进度回调
        mCordovaHolder.setPageProgressLisenter(new PageProgressLisenter() {
            // Start and progress callbacks do nothing; the wave loader stays up until endLoading.
            @Override public void startLoading(WebView webView) {
            }

            @Override public void progress(int value) {
            }

            // endLoading hides the wave loader and resets the status bar colour in the same way as
            // initView.
            @Override public void endLoading() {
                closeWaveProgress();
                mTitleBarNoSplit.post(new Runnable() {
                    @Override public void run() {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            StatusBarUtil.setStatusBarColor(BrowsePageActivity.this, Color.parseColor("#ffffff"), 0);
                        } else {
                            StatusBarUtil.setStatusBarColor(BrowsePageActivity.this, Color.parseColor("#ffffff"), 120);
                        }
                    }
                });
            }

            @Override public void setJavascriptMonitor(WebView webView) {
                //Bugly 捕获webView中JS的异常
                CrashReport.setJavascriptMonitor(webView, true);
            }
        });

        return mCordovaHolder;
    }

    /**
     * Loading goes through the presenter with the URL read in init.
     */
    @Override public void show() {
        mPresenter.loadUrl(mUrl);
    }

    /**
     * System back is routed through the back button's click handler on the main thread, so it
     * follows the same history-then-finish logic.
     */
    @Override public void onBackPressed() {
        UIUtils.runInMainThread(new Runnable() {
            @Override public void run() {
                if (BrowsePageActivity.this.mBackBtn != null) {
                    BrowsePageActivity.this.mBackBtn.performClick();
                }
            }
        });
    }

    /**
     * Only the "known" button in the tip layout is handled. Which branch runs depends on
     * mHightLight.Ff(); otherwise the highlight is removed. mHightLight must already be set by
     * showNextKnownTipView.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_known:
                if (mHightLight.Ff()) {
                    mHightLight.Fg();
                } else {
                    mHightLight.remove();
                }
                break;
        }
    }

    /**
     * Uses only the first array element, an object mapping names to rectangles with x, y, w and h
     * in dp. An empty array throws JSONException, which is caught, so nothing is shown.
     */
    public void showNextKnownTipView(JSONArray jsonArr) {
        // A comma-terminated list of tip names already shown, for example "1,2,".
        String appTipFlag = CacheFactory.loadSpCache("app_tip_flag", String.class, "");
        mHightLight = new HighLight(this).aK(false).aJ(true).Fe();
        List<View> views = new ArrayList<>(2);
        mHightLight.j(mRlRoot);
        try {
            JSONObject jsonObject = jsonArr.getJSONObject(0);
            JSONArray names = jsonObject.names();
            int len = names == null ? 0 : names.length();
            for (int i = 0; i < len; i++) {
                String name = names.getString(i);
                JSONObject rectObject = jsonObject.getJSONObject(name);
                int x = rectObject.getInt("x");
                int y = rectObject.getInt("y");
                int w = rectObject.getInt("w");
                int h = rectObject.getInt("h");
                // A rectangle needs non-negative x and y and a positive size. The leading comma
                // makes the match exact: with the flag "1,2," the test looks for ",2," in ",1,2,"
                // and skips tip 2, while the name "12" would not match.
                if (x >= 0 && y >= 0 && w > 0 && h > 0 && !("," + appTipFlag).contains("," + name + ",")) {
                    appTipFlag = appTipFlag + name + ",";
                    View view = new View(this);
                    // An empty placeholder view is added at the rectangle's position, converted to
                    // pixels and shifted below the title bar unless in full web view, so the
                    // highlight has a target to attach to.
                    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(w), UIUtils.dip2px(h));
                    lParams.topMargin = UIUtils.dip2px(y) + (isFullWebView ? 0 : UIUtils.getDimens(R.dimen.public_title_bar_height));
                    lParams.leftMargin = UIUtils.dip2px(x);
                    view.setLayoutParams(lParams);
                    mRlRoot.addView(view);
                    // Only the tip named "2" gets a highlight and tip layout. The first offset
                    // argument is -16 times UIUtils.getDip10().
                    if ("2".equals(name)) {
                        RectLightShape highlightShape = new RectLightShape();
                        OnBottomPosCallback offset = new OnBottomPosCallback(0 - 16 * UIUtils.getDip10(), 0);
                        mHightLight.a(view, R.layout.user_center_tip_view, R.id.iv_known, this, offset, highlightShape);
                        views.add(view);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Names are appended to the flag for every valid rectangle, but the flag is saved and the
        // highlight shown only if at least one "2" tip was attached.
        if (views.size() != 0) {
            CacheFactory.refresSpCache("app_tip_flag", String.class, appTipFlag);
            mHightLight.show();
        }
    }

    private void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Static, so the flag carries across instances and launches; openApp sets it, and
     * getCordovaHolder and the back button clear it.
     */
    private static boolean mOpenAppFlag = false;

    @Override public void onDestroy() {
        // Access time is tracked only for pages launched through openApp with an AppService.
        // totleTime / 1000 is long division, so 65432 ms reports "65".
        if (appService != null) {
            long totleTime = System.currentTimeMillis() - mShowTime;
            try {
                ShenCeHelper.track(ShenCeEvent.APP_ACCESS_TIME.getActionName(), new AppAccessTimeEventProperty(appService.getName(), appService.getAppId(), "" + Math.round(totleTime / 1000)).toJsonObject());
            } catch (Exception e) {
                // Tracking failures are swallowed and logged only in debug mode, so
                // super.onDestroy always runs.
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage(), e);
                }
            }

        }
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 with RESULT_OK show a "shared successfully" toast; any other
        // result is left to the superclass.
        if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            ToastUtils.showSuccessOnActivity(this, "分享成功");
        }
    }
}
