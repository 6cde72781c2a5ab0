/*
 * Plays a live page in an embedded web view whose address arrives in the LIVE_URL intent extra.
 * onCreate sets up the wave loading overlay and title bar, then builds the web view 50 ms later on
 * the main thread. When the page finishes loading, its callback copies the page title into the
 * title bar and hides the overlay. A full-screen container from the layout is handed to the web
 * view, and onDestroy detaches and destroys it.
 */
package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.ui.UIUtils;
import com.tencent.smtt.sdk.WebViewClient;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

import tv.mudu.plyer.WebView;

/**
 * mudu视频webview
 */
public class MuduVideoActivity extends MvpActivity {

    /**
     * Intent extra key that onCreate reads for the page address.
     */
    public static final String LIVE_URL = "live_url";
    private WebView webView;
    private FrameLayout videoFullView;
    private LinearLayout container;
    private String url;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mudu_live);
        initWaveProgress();
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(LIVE_URL);
        }
        titleBar = (TitleBar) findViewById(R.id.mudu_title_bar);
        container = (LinearLayout) findViewById(R.id.container_view);
        // The web view is built in a delayed post rather than inline, so onDestroy must cope with
        // it never having been created.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                initWebview();
            }
        }, 50);
    }

    private void initWebview() {
        webView = new WebView(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final com.tencent.smtt.sdk.WebView webView, String s) {
                // Concatenating an empty string turns a null title into the text null instead of
                // throwing.
                titleBar.setTitleName(webView.getTitle() + "" );
                closeWaveProgress();
            }
        });
        videoFullView = (FrameLayout) findViewById(R.id.videoFullView);
        webView.setFullView(videoFullView);
        // With no address the view is still added, but nothing loads, and the overlay stays
        // because only onPageFinished closes it.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        container.addView(webView);
    }

    @Override
    protected void initWaveProgress() {
        waveView = findViewById(R.id.wave_view);
        progressView = (WaveProgressView) findViewById(R.id.wpv);
        progressUtil = new WaveProgressUtil();
        progressUtil.initWaveView(progressView);
    }


    private void closeWaveProgress() {
        waveView.setVisibility(View.GONE);
        progressUtil.setProgress();
    }

    @Override
    public void onDestroy() {
        // The web view is null when the activity ends within the 50 ms delay. Otherwise it is
        // detached from the container before it is destroyed.
        if (webView != null) {
            container.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
