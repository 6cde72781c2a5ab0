// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). The Android WebView of the default engine. Fork members: the public chromeClient
// field and getmCustomViewClient()/getWebViewClient_2(), both the engine's SystemWebViewClient.
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SystemWebView extends WebView {

    private SystemWebViewClient viewClient;
    public SystemWebChromeClient chromeClient;
    private SystemWebViewEngine parentEngine;

    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gives the view the engine's clients, unless it already has some. */
    void init(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
        if (viewClient == null) {
            setWebViewClient(new SystemWebViewClient(parentEngine));
        }
        if (chromeClient == null) {
            setWebChromeClient(new SystemWebChromeClient(parentEngine));
        }
    }

    public SystemWebViewEngine getParentEngine() {
        return parentEngine;
    }

    /** The engine's web view client (where the host sets its IShouldOverrideUrlLoading). */
    public SystemWebViewClient getmCustomViewClient() {
        return viewClient;
    }

    /** Same as {@link #getmCustomViewClient()}. */
    public SystemWebViewClient getWebViewClient_2() {
        return viewClient;
    }

    /** Another client may replace the engine's; getmCustomViewClient keeps the engine's one. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof SystemWebViewClient) {
            viewClient = (SystemWebViewClient) client;
        }
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof SystemWebChromeClient) {
            chromeClient = (SystemWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }
}
