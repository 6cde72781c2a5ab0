// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). Fork-only: page loading callbacks the engine sends to the host screen.
package org.apache.cordova.config;

import android.webkit.WebView;

public interface PageProgressLisenter {

    /** A page of the web view started loading. */
    void startLoading(WebView webView);

    /** Loading progress, 0..100. */
    void progress(int value);

    /** The page finished loading. */
    void endLoading();

    /** Called with the web view while it loads, so a JS error monitor can be attached to it. */
    void setJavascriptMonitor(WebView webView);
}
