// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). The Android web view behind a CordovaWebView.
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.config.PageProgressLisenter;

public interface CordovaWebViewEngine {

    /** Ties the engine to the web view it serves (page events go there). */
    void setCordovaWebViewImpl(CordovaWebViewImpl cordovaWebView);

    /** Fork-only: page loading callbacks for the host; returns this engine. */
    CordovaWebViewEngine setPageProgressLisenter(PageProgressLisenter lisenter);

    PageProgressLisenter getPageProgressLisenter();

    /** Applies preferences and opens the page-to-native bridge to the plugin manager. */
    void init(CordovaWebViewImpl parentWebView, CordovaInterface cordova, PluginManager pluginManager);

    CordovaWebView getCordovaWebView();

    View getView();

    void loadUrl(String url, boolean clearNavigationStack);

    void stopLoading();

    String getUrl();

    void clearCache();

    void clearHistory();

    boolean canGoBack();

    boolean goBack();

    void setPaused(boolean value);

    void destroy();

    /** Runs JavaScript in the page; may be called from any thread. */
    void evaluateJavascript(String js);
}
