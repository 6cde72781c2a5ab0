/*
 * Plays a video by loading a web page in a WebView, with the address taken from the intent extra
 * VIDEO_URL. init stores the address and initView looks up the WebView and the back icon.
 * executePageLogic configures the WebView before loading the address, so it relies on init having
 * run first. onPause and onResume pair up through the isOnPause flag, and onDestroy tears the
 * WebView down and clears the field.
 */
package com.belnevia.solrifen.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.belnevia.solrifen.R;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backImageView;
    private WebView webView;
    private String videoUrl;
    /**
     * This flag is set only when onPause actually paused the WebView, so onResume never resumes a
     * WebView that was not paused.
     */
    private boolean isOnPause;

    public final static String VIDEO_URL = "video_url";

    @Override
    protected BaseFragment createFragment(int position, boolean isGuide) {
        // This screen uses no fragments, so no position or guide flag yields one.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.video_play_webview);
        backImageView = (ImageView) findViewById(R.id.iv_back);
        backImageView.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and no default is applied here.
        videoUrl = intent.getStringExtra(VIDEO_URL);
    }

    @Override
    protected void executePageLogic() {
        initWebView();
        // 跳转链接
        webView.loadUrl(videoUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings mWebSettings = webView.getSettings();
        // 设置WebView是否支持使用屏幕控件或手势进行缩放
        mWebSettings.setBuiltInZoomControls(false);
        // 设置WebView是否支持JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        // 设置是否支持viewport属性，默认值 false
        mWebSettings.setUseWideViewPort(true);
        // 设置布局方式
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置插件支持
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // The remaining settings turn on geolocation, default text to UTF-8, and stop passwords
        // and form data from being saved. Both scrollbars are then hidden.
        mWebSettings.setGeolocationEnabled(true);
        // 以概览模式加载页面
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Both callbacks are empty and add nothing to the default page handling.
        WebViewClient webViewClient = new WebViewClient() {
            // 网页开始加载时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
            }
            // 网页加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
            }

        };

        // 使网页在WebView内打开，不调用系统浏览器
        webView.setWebViewClient(webViewClient);
        // The chrome client only forwards progress to the default handler.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 暂停WebView(如处理网页中的视频，Flash等),Activity在onPause()暂停时被调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            //这里统一执行WebView的恢复和暂停操作
            if(webView != null){
                webView.onPause();
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果已经暂停，则重新开启webview
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The flag is cleared even when the WebView is already gone, so the next pause and
            // resume start clean.
            if (isOnPause) {
                if(webView != null){
                    webView.onResume();
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁WebView
     */
    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // 停止加载并加载空内容
                webView.stopLoading();
                webView.loadData("", "text/html", "utf-8");
                // The WebView is detached from its parent before destroy(), so the layout no
                // longer holds the destroyed view.
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
                // Nulling the field makes the null checks in onPause and onResume skip the WebView
                // if they run after this.
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass teardown runs last, after the WebView cleanup. It still runs if that
        // cleanup throws, because the exception is caught and printed.
        super.onDestroy();
    }
}
