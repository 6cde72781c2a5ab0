// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). The default engine: an Android WebView (SystemWebView) with JavaScript, DOM storage and
// file access on, the page-to-native bridge (SystemExposedJsApi as "_cordovaNative") and page
// events passed to the CordovaWebViewImpl and the host's PageProgressLisenter (fork member).
// Preferences read: DisallowOverscroll, AppendUserAgent, OverrideUserAgent, BackgroundColor.
package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginManager;
import org.apache.cordova.config.PageProgressLisenter;

public class SystemWebViewEngine implements CordovaWebViewEngine {

    protected final SystemWebView webView;
    protected CordovaPreferences preferences;
    protected CordovaWebViewImpl parentWebView;
    protected CordovaInterface cordova;
    protected PluginManager pluginManager;
    private PageProgressLisenter pageProgressLisenter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Used by CordovaWebViewImpl.createEngine. */
    public SystemWebViewEngine(Context context, CordovaPreferences preferences) {
        this(new SystemWebView(context), preferences);
    }

    public SystemWebViewEngine(SystemWebView webView) {
        this(webView, null);
    }

    public SystemWebViewEngine(SystemWebView webView, CordovaPreferences preferences) {
        this.preferences = preferences;
        this.webView = webView;
        webView.init(this);
    }

    @Override
    public void setCordovaWebViewImpl(CordovaWebViewImpl cordovaWebView) {
        this.parentWebView = cordovaWebView;
    }

    @Override
    public CordovaWebViewEngine setPageProgressLisenter(PageProgressLisenter lisenter) {
        this.pageProgressLisenter = lisenter;
        return this;
    }

    @Override
    public PageProgressLisenter getPageProgressLisenter() {
        return pageProgressLisenter;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init(CordovaWebViewImpl parentWebView, CordovaInterface cordova, PluginManager pluginManager) {
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.pluginManager = pluginManager;
        if (parentWebView.getPreferences() != null) {
            preferences = parentWebView.getPreferences();
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        if (preferences != null) {
            if (preferences.getBoolean("DisallowOverscroll", false)) {
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            String overrideUserAgent = preferences.getString("OverrideUserAgent", null);
            String appendUserAgent = preferences.getString("AppendUserAgent", null);
            if (overrideUserAgent != null) {
                settings.setUserAgentString(overrideUserAgent);
            } else if (appendUserAgent != null) {
                settings.setUserAgentString(settings.getUserAgentString() + " " + appendUserAgent);
            }
            if (preferences.contains("BackgroundColor")) {
                webView.setBackgroundColor(preferences.getInteger("BackgroundColor", 0xFFFFFFFF));
            }
        }

        webView.addJavascriptInterface(new SystemExposedJsApi(pluginManager), SystemExposedJsApi.NAME);
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        if (clearNavigationStack) {
            SystemWebViewClient client = webView.getmCustomViewClient();
            if (client != null) {
                client.clearHistoryOnFinish();
            }
        }
        webView.loadUrl(url);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void clearCache() {
        webView.clearCache(true);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void setPaused(boolean value) {
        if (value) {
            webView.onPause();
            webView.pauseTimers();
        } else {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void destroy() {
        webView.stopLoading();
        webView.removeJavascriptInterface(SystemExposedJsApi.NAME);
        webView.destroy();
    }

    @Override
    public void evaluateJavascript(final String js) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    // ---- events from SystemWebViewClient / SystemWebChromeClient (UI thread) ----

    void onPageStarted(WebView view, String url) {
        if (pageProgressLisenter != null) {
            pageProgressLisenter.startLoading(view);
        }
        if (parentWebView != null) {
            parentWebView.onPageStarted(url);
        }
    }

    void onPageFinished(String url) {
        if (parentWebView != null) {
            parentWebView.onPageFinished(url);
        }
        if (pageProgressLisenter != null) {
            pageProgressLisenter.endLoading();
        }
    }

    void onReceivedError(int errorCode, String description, String failingUrl) {
        if (parentWebView != null) {
            parentWebView.onReceivedError(errorCode, description, failingUrl);
        }
    }

    void onProgressChanged(WebView view, int newProgress) {
        if (pageProgressLisenter != null) {
            pageProgressLisenter.setJavascriptMonitor(view);
            pageProgressLisenter.progress(newProgress);
        }
    }

    void onReceivedTitle(String title) {
        if (parentWebView != null) {
            parentWebView.onReceivedTitle(title);
        }
    }
}
