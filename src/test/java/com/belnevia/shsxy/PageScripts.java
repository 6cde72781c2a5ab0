package com.belnevia.shsxy;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * For the web engine: keeps each script the app sends into a page (evaluateJavascript, or a
 * javascript: URL loaded), in order, so Phone can show what went back to the page; the shown page's title;
 * and each page loaded in the web view's history, so that the app's goBack shows the earlier one.
 */
@Implements(WebView.class)
public class PageScripts extends ShadowWebView {
    static final List<String> sent = new ArrayList<>();
    /** The title of the page shown, once the web engine has read it (Phone.loadPage); until then the address. */
    String title;

    @Implementation
    @Override
    protected String getTitle() {
        return title != null ? title : super.getTitle();
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        add(script);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // another page: its title is not read yet
        if (url != null && !url.startsWith("javascript:")) title = null;
        // a javascript: URL runs in the page shown; the page stays
        if (url != null && url.startsWith("javascript:")) add(url.substring("javascript:".length()));
        else load(url);
    }

    /** A page loaded goes into the web view's history (one loaded again over itself adds none); getOriginalUrl: the page shown. */
    private void load(String url) {
        android.webkit.WebHistoryItem shown = copyBackForwardList().getCurrentItem();
        super.loadUrl(url);
        if (url != null && (shown == null || !url.equals(shown.getUrl()))) pushEntryToHistory(url);
    }

    @Implementation
    @Override
    protected void clearHistory() {
        // as a web engine does: the pages before the one shown go, that one stays
        String shown = getOriginalUrl();
        super.clearHistory();
        if (shown != null) pushEntryToHistory(shown);
    }

    private static void add(String script) {
        // the engine's own bridge set-up is not an answer
        if (script == null || script.startsWith("(function(){") || script.startsWith("if(window.cordova")) return;
        synchronized (sent) {
            sent.add(script);
        }
    }
}
