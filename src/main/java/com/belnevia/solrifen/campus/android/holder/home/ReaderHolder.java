/*
 * Shows a reading page in a WebView inside a pull-to-refresh layout, plus two buttons that hand
 * off to the reading plugin API. The page loads only when callRefresh runs, either from
 * FeatureHolder's lazy initPage or from a pull gesture, and that call marks the holder as loaded.
 * When the page finishes, a script clicks its first "fr" element and the refresh animation ends.
 * Link taps never navigate inside the WebView; they are passed to the plugin API together with the
 * shared launch callback.
 */
package com.belnevia.solrifen.campus.android.holder.home;

import android.app.Activity;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ireader.plug.api.IreaderPlugApi;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.ui.holder.basis.BaseHolder;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.widget.HeadRefreshView;

import unnamed.RefreshLoadListener;

public class ReaderHolder extends BaseHolder implements View.OnClickListener {

    /**
     * Read by FeatureHolder.initPage so the page loads only once, unless setLoaded(false) resets
     * it.
     */
    private boolean isLoaded;

    private ReaderWebview readWebView;

    private static final String FREE_URL = "http://ah2.zhangyue.com/zyfm/app/app.php?ca=Category_Category.Filter&category_id=198&resources_id=13";

    private TwinklingRefreshLayout refreshLayout;
    public ReaderHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.reader_layout;
    }

    @Override
    protected void initViewConfig() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        RelativeLayout bookShelfLayout = (RelativeLayout) findViewById(R.id.myBookShelf);
        RelativeLayout bookStoreLayout = (RelativeLayout) findViewById(R.id.myBookStore);
        readWebView = (ReaderWebview) findViewById(R.id.readWebView);
        bookShelfLayout.setOnClickListener(this);
        bookStoreLayout.setOnClickListener(this);
        // Settings and refresh wiring both need the views found above.
        initWebViewSettings();
        initRefreshLayout();
    }

    private void initWebViewSettings() {
        WebSettings settings = readWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        readWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; the tapped link
                // goes only to the plugin call.
                IreaderPlugApi.a(mHostActivity, url, mOnLaunchPluginCallBack);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page with an SSL error is cancelled rather than loaded.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                // opens the first "fr" element of the loaded page
                view.loadUrl("javascript:" + "document.getElementsByClassName(\"fr\")[0].click();");
                if (refreshLayout!=null){
                    // This is the only place a pull-to-refresh animation is finished, so it ends
                    // when a page load completes.
                    refreshLayout.onFinishRefresh();
                }
            }
        });
    }

    private void initRefreshLayout() {
        HeadRefreshView headerView = new HeadRefreshView(UIUtils.getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollBottomShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used; load-more and overscroll are switched off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                callRefresh();
            }
        });

        readWebView.setOnScrollChangedCallback(new ReaderWebview.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // pull-to-refresh only while the page is scrolled to the top
                if (t==0){
                    refreshLayout.setEnableRefresh(true);
                }else{
                    refreshLayout.setEnableRefresh(false);
                }
            }

        });
    }

    @Override
    public void refreshView() {

    }

    public void callRefresh() {
        if (readWebView!=null){
            // 书城页的地址来自设置 reader_url（FREE_URL 为原书城地址）
            readWebView.loadUrl(unnamed.ConfigReader.getValue(mHostActivity, "reader_url"));
            // The flag is set when loading starts, not when it completes, so a failed load is not
            // retried by initPage.
            isLoaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myBookShelf:
                IreaderPlugApi.a(mHostActivity, mOnLaunchPluginCallBack);
                break;
            case R.id.myBookStore:
                IreaderPlugApi.b(mHostActivity, mOnLaunchPluginCallBack);
                break;

        }
    }

    /**
     * Shared by the link interception and both buttons: it supplies the plugin's enter and exit
     * animations, shows a toast while the plugin is still installing, and shows the plugin's error
     * message on failure.
     */
    protected IreaderPlugApi.OnLaunchPluginCallback mOnLaunchPluginCallBack = new IreaderPlugApi.OnLaunchPluginCallback() {
        @Override
        public int[] onGetLaunchAnimResIdArr() {
            return new int[]{R.anim.plugin_enter, R.anim.plugin_out};
        }

        @Override
        public void onPluginNotInstall() {
            Toast.makeText(mHostActivity, "插件正在安装中...", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int errCode, String errMsg) {
            Toast.makeText(mHostActivity, errMsg, Toast.LENGTH_SHORT).show();
        }
    };

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }
}
