// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a shop page shown in a WebView. The page talks to the
// app through the JavaScript object "ShopBridge": ShopBridge.doAction(eventName, jsonData) sends a page event (see event.*).
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.ui.YouzanClient;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPageView extends FrameLayout implements YouzanClient, PageRouterAware {
    static final int REQUEST_CODE_FILE = 0x1a0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WebView webView;
    private PageRouter pageRouter;
    private ValueCallback<Uri[]> fileCallback;

    public WebPageView(Context context) {
        super(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return pageRouter != null && pageRouter.shouldOverrideUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                EventBus.instance.send(AbsStateEvent.NAME);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                EventBus.instance.send(AbsStateEvent.NAME);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                JSONObject data = new JSONObject();
                try {
                    data.put("request_code", REQUEST_CODE_FILE);
                    String[] types = params != null ? params.getAcceptTypes() : null;
                    if (types != null && types.length > 0) {
                        data.put("accept", types[0]);
                    }
                } catch (JSONException ignored) {
                }
                if (!EventBus.instance.sendWithData(AbsChooserEvent.NAME, data.toString())) {
                    fileCallback = null;
                    return false;
                }
                return true;
            }
        });
        webView.addJavascriptInterface(new Bridge(), "ShopBridge");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Called by the router before the view is attached; the router then calls loadUrl. A web page
     * needs nothing from the groups its route captured (param).
     */
    public void load(String url, String param) {
    }

    @Override
    public void loadUrl(String url) {
        WebUtil.applyToken(getContext(), url);
        webView.loadUrl(url);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    /** 0: a plain web page. */
    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public boolean pageCanGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean pageGoBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Shares the page itself: its title and address. */
    @Override
    public void sharePage() {
        JSONObject data = new JSONObject();
        try {
            data.put("title", getTitle());
            data.put("desc", "");
            data.put("link", getUrl());
        } catch (JSONException ignored) {
        }
        EventBus.instance.sendWithData(AbsShareEvent.NAME, data.toString());
    }

    @Override
    public void subscribe(Event event) {
        EventBus.instance.subscribe(event);
    }

    /** The token is already stored by the container; the page gets its cookie and loads again. */
    @Override
    public void sync(YouzanToken token) {
        String url = getUrl();
        if (url != null) {
            WebUtil.applyToken(getContext(), url);
            webView.reload();
        }
    }

    @Override
    public boolean syncNot() {
        return false;
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE || fileCallback == null) {
            return false;
        }
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_OK, data));
        fileCallback = null;
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return webView.canScrollVertically(direction);
    }

    @Override
    public void setPageRouter(PageRouter router) {
        this.pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }

    public void destroy() {
        webView.stopLoading();
        webView.removeJavascriptInterface("ShopBridge");
        removeView(webView);
        webView.destroy();
    }

    private static final class Bridge {
        @JavascriptInterface
        public void doAction(final String action, final String data) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.instance.sendWithData(action, data);
                }
            });
        }
    }
}
