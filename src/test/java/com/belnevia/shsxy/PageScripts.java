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
 * javascript: URL loaded), in order, so Phone can show what went back to the page; and the shown
 * page's title.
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
        else super.loadUrl(url);
    }

    private static void add(String script) {
        // the engine's own bridge set-up is not an answer
        if (script == null || script.startsWith("(function(){") || script.startsWith("if(window.cordova")) return;
        synchronized (sent) {
            sent.add(script);
        }
    }
}
