/*
 * Shows a single web page in an in-app WebView, with a title bar, a back button and a loading
 * spinner. Callers start it through open, which passes title and url as intent extras. init copies
 * those extras into fields, and initView binds the views and configures the WebView. show then
 * hands the URL to the presenter, which calls back loadUrl to load it. The back button steps
 * through WebView history before closing the screen.
 */
package com.belnevia.solrifen.campus.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.module.basis.system.permission.PermissionItem;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.view.widget.ProgressWheel;
import com.solrifen.module.IClientModuleHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.presenter.app.BrowseNormalPagePresenter;
import com.belnevia.solrifen.campus.mvp.view.app.IBrowseNormalPageView;

public class BrowseNormalPageActivity extends BaseCommActivity<BrowseNormalPagePresenter> implements IClientModuleHelper, IBrowseNormalPageView {
    private ProgressWheel mProgress;
    private Button mBackBtn;
    private TextView mTvTitle;
    private String mTitle;
    private String mUrl;
    private WebView mBrowse;

    /**
     * A null or empty url shows a warning and starts nothing. Otherwise the current foreground
     * activity is used both as the Intent context and to start this screen.
     */
    public static void open(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            MessageManager.showMessage("无法打开无效地址", MessageManager.SingleMessageType.WARNING, 1000);
            return;
        }

        final BaseActivity baseActivity = BaseActivity.getForegroundActivity();
        Intent intent = new Intent(baseActivity, BrowseNormalPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        baseActivity.startActivity(intent);
    }

    @Override
    protected PermissionItem[] needCheckPermission() {
        // Asks for camera access with the shown explanation text. The remaining constructor
        // arguments are passed as given.
        return new PermissionItem[]{
                new PermissionItem(Manifest.permission.CAMERA, "拍照需要授权调用相机", true, null),

        };
    }

    @Override
    protected boolean needCordova() {
        return false;
    }

    @Override
    protected Class<BrowseNormalPagePresenter> getPresenterClass() {
        return BrowseNormalPagePresenter.class;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // mTitle and mUrl are filled here and read later by initView and show. Without the extras,
        // both stay null.
        super.init(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("title");
            mUrl = intent.getStringExtra("url");
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_browse_normal_page;
    }

    @Override
    public void initView() {
        mProgress = (ProgressWheel) findViewById(R.id.progress);
        mBackBtn = (Button) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBrowse = (WebView) findViewById(R.id.wb_browse);
        mTvTitle.setText(mTitle);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Web history is consumed first, and the activity closes only when the WebView has
                // no page to go back to.
                if (mBrowse.canGoBack()) {
                    mBrowse.goBack();
                } else {
                    finish();
                }
            }
        });
        initSetting();
    }

    /**
     * webview的支持
     */
    private void initSetting() {
        WebSettings settings = mBrowse.getSettings();
        // JavaScript and zoom are enabled. Caching is off, and passwords and form data are not
        // stored, so every load fetches the page fresh.
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true); //支持js脚本
        settings.setUseWideViewPort(true); //支持内容重新布局
        settings.setLoadWithOverviewMode(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        mBrowse.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The spinner appears when a page starts and is hidden when it finishes. INVISIBLE
                // keeps its layout space, and the checks skip redundant visibility changes.
                if (mProgress.getVisibility() != View.VISIBLE)
                    mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (mProgress.getVisibility() != View.INVISIBLE)
                    mProgress.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void show() {
        // The URL goes through the presenter rather than straight to the WebView, and the
        // presenter delivers it back through loadUrl.
        mPresenter.loadUrl(mUrl);
    }

    @Override
    public void loadUrl(String url) {
        // View callback used by the presenter. It loads whatever URL it is given into the WebView.
        mBrowse.loadUrl(url);
    }
}
