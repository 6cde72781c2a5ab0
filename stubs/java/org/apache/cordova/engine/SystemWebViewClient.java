// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). Web view client of the default engine: reports page start, finish and main-frame
// errors to the engine, and asks the host's IShouldOverrideUrlLoading (fork member) about each
// navigation. Links with a scheme a web view cannot show (tel:, mailto:, intent: ...) go to the
// system when the host does not take them.
package org.apache.cordova.engine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.LOG;

public class SystemWebViewClient extends WebViewClient {

    private static final String TAG = "SystemWebViewClient";

    protected final SystemWebViewEngine parentEngine;
    private IShouldOverrideUrlLoading shouldOverrideUrlLoading;
    private boolean doClearHistory;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    public void setShouldOverrideUrlLoading(IShouldOverrideUrlLoading shouldOverrideUrlLoading) {
        this.shouldOverrideUrlLoading = shouldOverrideUrlLoading;
    }

    public IShouldOverrideUrlLoading getShouldOverrideUrlLoading() {
        return shouldOverrideUrlLoading;
    }

    /** The history before the page now loading is dropped when it finishes. */
    void clearHistoryOnFinish() {
        doClearHistory = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (shouldOverrideUrlLoading != null && shouldOverrideUrlLoading.shouldOverrideUrlLoading(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || isWebScheme(scheme.toLowerCase())) {
            return false;
        }
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.w(TAG, "No app for " + url);
        } catch (Exception e) {
            LOG.w(TAG, "Cannot open " + url, e);
        }
        return true;
    }

    private static boolean isWebScheme(String scheme) {
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")
                || scheme.equals("content") || scheme.equals("blob");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        parentEngine.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (doClearHistory) {
            doClearHistory = false;
            view.clearHistory();
        }
        parentEngine.onPageFinished(url);
    }

    /** Main-frame load errors (newer web views route them here too). */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LOG.d(TAG, "onReceivedError: Error code=" + errorCode + " Description=" + description + " URL=" + failingUrl);
        parentEngine.onReceivedError(errorCode, description, failingUrl);
    }
}
