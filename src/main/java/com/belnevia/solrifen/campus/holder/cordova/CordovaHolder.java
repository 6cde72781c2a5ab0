/*
 * Hosts a Cordova web view for a host Activity and forwards that Activity's lifecycle, menu,
 * configuration and result callbacks to Cordova and its plugins. The constructors read Cordova
 * preferences and plugin entries. The web view, its engine and the Cordova interface are built
 * lazily by init() on the first setContainer (pull mode), loadUrl or getWebView, so setContainer
 * must supply a container before any of those runs. In pull mode the web view sits inside a
 * RefreshLayout whose pull and load-more gestures report to JavaScript through callback contexts
 * registered by togglePullRefresh and togglePullUp. Page events come back through onMessage, which
 * swaps in a local error page on load failure and updates the host's close button and title.
 */
package com.belnevia.solrifen.campus.holder.cordova;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.IUIPluginProxy;
import com.solrifen.pluginimpl.compplugin.OldPluginPublic;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;
import com.belnevia.solrifen.widget.RefreshLayout;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.apache.cordova.config.PageProgressLisenter;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.H5PageParameter;
import unnamed.RefreshLoadListener;

public class CordovaHolder {

    /**
     * Created by makeCordovaInterface, either directly or from init(). onSaveInstanceState,
     * onActivityResult, setActivityResultRequestCode and onPause use it without a null check, so
     * they must not run before it exists.
     */
    protected CordovaInterfaceImpl cordovaInterface;

    /**
     * Parsed in loadConfig with the launching Intent's extras attached; init and loadUrl read
     * KeepRunning and DefaultVolumeStream from it.
     */
    protected CordovaPreferences preferences;

    /**
     * Parent that init() adds the web view to; in pull mode setContainer replaces it with the
     * refresh layout, so the web view becomes that layout's child.
     */
    private ViewGroup mContainer;

    private CordovaWebView mCordovaWebView;
    
    private Activity mActivity;

    protected List<PluginEntry> pluginEntries;

    private PageProgressLisenter mPageProgressLisenter;

    /**
     * Passed to handleResume and handlePause; re-read from the KeepRunning preference by each
     * loadUrl that gets past the cookie wait.
     */
    protected boolean keepRunning = true;
    
    /**
     * Set only by the two-argument constructor; decides whether setContainer builds the refresh
     * layout.
     */
    private boolean mNeedPullMode;

    /**
     * Counts 100 ms retries while loadUrl waits for a login cookie. It is a field, so the count
     * carries across the reposted calls; it is reset on success or after 50 tries.
     */
    private int mRetrySize = 0;
    

    private RefreshLayout refreshLayout;
    /**
     * JavaScript callback for pull-to-refresh; null means refresh gestures are not reported.
     */
    private CallbackContext mRefreshCallbackContext;
    /**
     * JavaScript callback for load-more; null means load-more gestures are not reported.
     */
    private CallbackContext mLoadMoreCallbackContext;

    public CordovaHolder(Activity activity) {
    	// mActivity must be assigned before loadConfig, which reads the Activity's Intent extras;
    	// pull mode stays off with this constructor.
    	mActivity = activity ;
    	loadConfig();
    }

    public CordovaHolder(Activity activity , boolean needPullMode) {
        mActivity = activity ;
        mNeedPullMode = needPullMode ;
        loadConfig();
    }



    /**
     * Installs the header and footer views and turns off overscroll. Both gestures start disabled
     * and are enabled later by togglePullRefresh, togglePullUp or setSpringViewEnable.
     */
    private void initRefreshLayout() {
        HeadRefreshView headerView = new HeadRefreshView(UIUtils.getContext());
        refreshLayout.setHeaderView(headerView);
        FootLoadView footView = new FootLoadView(UIUtils.getContext());
        refreshLayout.setBottomView(footView);

        refreshLayout.setOverScrollBottomShow(false);
        refreshLayout.setEnableOverScroll(false);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new RefreshLoadListener() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);

				if(mRefreshCallbackContext != null) {
				    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
				    // Keeping the callback leaves the JavaScript callback registered, so the same
				    // callback fires again on every later pull instead of only once.
				    pluginResult.setKeepCallback(true);

				    mRefreshCallbackContext.sendPluginResult(pluginResult);
                }
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                if(mLoadMoreCallbackContext != null) {
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                    // Same kept-callback rule as refresh, so every load-more gesture reaches the
                    // same JavaScript callback.
                    pluginResult.setKeepCallback(true);

                    mLoadMoreCallbackContext.sendPluginResult(pluginResult);
                }
            }
        });

    }

    /**
     * Outside pull mode this only stores the container; the web view is added later by init().
     */
    public void setContainer(ViewGroup container) {
        mContainer = container ;

        if(mNeedPullMode) {
            View mView = UIUtils.inflate(R.layout.twinkling_refresh_layout);
            refreshLayout = (RefreshLayout) mView.findViewById(R.id.twink_refresh);
            refreshLayout.setBackgroundColor(UIUtils.getColor(R.color.bg_lv2));

            mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT));

            // Must happen before init() so the web view is added inside the refresh layout rather
            // than directly into the caller's container.
            mContainer = refreshLayout ;

            // Index 0 places the refresh layout behind any children the container already has.
            container.addView(mView , 0);
            if (null == mCordovaWebView) {
                init();
            }

            initRefreshLayout();

            // Invoked directly here, after the web view and the header and footer are in place,
            // because the layout was inflated before they were added.
            refreshLayout.onFinishInflate();
        }

    }

    /**
     * Outside pull mode this does nothing. Otherwise it also switches both gestures through
     * setSpringViewEnable.
     */
    public void setRefreshLayoutNestScrollEnable(boolean enable) {
	    if(refreshLayout != null) {
	        setSpringViewEnable(enable);
	        refreshLayout.setNestedScrollingEnabled(enable);
        }
    }

    /**
     * For a logged-in user the page is not loaded until the app's base domain has a cookie. The
     * method reposts itself every 100 ms and gives up after 50 tries. Example: the cookie appears
     * on the third retry, the counter is reset to 0 below and the page loads.
     */
    public void loadUrl(final String url) {
        if (null == mCordovaWebView) {
            init();
        }

        if (SystemManager.getInstance().isLogin()) {

            LogUtil.i("检查sessionToken % " + SystemClock.uptimeMillis());
            String cookie = CookieManager.getInstance().getCookie(HttpUrlManger.AppBasisUrlDomain());

            if (TextUtils.isEmpty(cookie)) {
                if ((mRetrySize % 5) == 0) {
                }
                mRetrySize++ ;
                if (mRetrySize == 50) { // 50 * 100 = 5S
                    mRetrySize = 0;

                    // Shows an error message and logs out without notifying; the page is never
                    // loaded in this case.
                    MessageManager.showMessage("获取用户信息失败", MessageManager.SingleMessageType.ERROR);
                    SystemManager.getInstance().logout(false);

                    return;
                } else {
                    // Retries with the same url; the cookie check runs again from the top.
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl(url);
                        }
                    }, 100);
                    return;
                }
            }
        }

        // Reset so the next loadUrl gets its own 5-second budget.
        mRetrySize = 0;
        keepRunning = preferences.getBoolean("KeepRunning", true);
        if (LogUtil.DEBUG_MODE) {
            Log.i("time", "HomePresenter-loadUrl()--loadUrlIntoView--before" + String.valueOf(SystemClock.uptimeMillis()));
        }
        mCordovaWebView.loadUrlIntoView(url, true);
        if (LogUtil.DEBUG_MODE) {
            Log.i("time", "HomePresenter-loadUrl()--loadUrlIntoView--after" + String.valueOf(SystemClock.uptimeMillis()));
        }
    }



    /**
     * Builds the web view, links it back to this holder and adds it at index 0 of mContainer, so
     * mContainer must already be set. The Activity is cast to CordovaActivity to record the view
     * in its page parameters. Cordova itself is initialised only once.
     */
    protected void init() {
        if (LogUtil.DEBUG_MODE) {
            Log.i("time", "HomePresenter-init()--before" + String.valueOf(SystemClock.uptimeMillis()));
        }
        mCordovaWebView = makeWebView();
        mCordovaWebView.setCordovaHolder(this);
        if (LogUtil.DEBUG_MODE) {
            Log.i("time", "HomePresenter-init()--1after" + String.valueOf(SystemClock.uptimeMillis()));
        }
        WebView webView = (WebView) mCordovaWebView.getView();
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));

        // Throws if neither setContainer nor anything else has set the container yet.
        mContainer.addView(webView , 0);
        ((CordovaActivity)mActivity).getH5PageParameter().webView = webView;
        // 旧版 JS 接口：页面经 window.OldPluginPublic 调用
        OldPluginPublic oldPluginPublic = new OldPluginPublic();
        // Calls made from pages through this object are routed to the host Activity.
        oldPluginPublic.setPluginProxy(mActivity);
        // A WebView exposes interfaces added this way only to pages loaded afterwards, so this
        // must happen before loadUrl loads anything.
        webView.addJavascriptInterface(oldPluginPublic, "OldPluginPublic");

        if (!mCordovaWebView.isInitialized()) {
            // The interface may already exist if makeCordovaInterface was called with a saved
            // state. Otherwise it is built here from the Intent extras.
            if (null == cordovaInterface) {
                makeCordovaInterface(mActivity.getIntent().getExtras());
            }
            mCordovaWebView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Runs even when the web view was already initialised, handing the interface the current
        // plugin manager.
        cordovaInterface.onCordovaInit(mCordovaWebView.getPluginManager());

        String volume = preferences.getString("DefaultVolumeStream", "");
        // Only the value "media", in any case, sends the hardware volume keys to the music stream.
        // Locale.ENGLISH keeps the lowercasing stable on devices whose locale changes letter case.
        if ("media".equals(volume.toLowerCase(Locale.ENGLISH))) {
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * The engine and the web view reference each other. The back-link is set only when an engine
     * was created.
     */
    protected CordovaWebView makeWebView() {
        CordovaWebViewEngine webViewEngine = makeWebViewEngine();
        CordovaWebViewImpl cordovaWebView = new CordovaWebViewImpl(webViewEngine);
        if (null != webViewEngine) {
            webViewEngine.setCordovaWebViewImpl(cordovaWebView);
        }
        return cordovaWebView;
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        // Uses whichever listener was stored before init; later changes go through
        // setPageProgressLisenter.
        return CordovaWebViewImpl.createEngine(mActivity, preferences).setPageProgressLisenter(mPageProgressLisenter);
    }

    protected void loadConfig() {
        ConfigXmlParser parser = ConfigXmlParser.getInstance(UIUtils.getContext());
        preferences = parser.getPreferences();
        // Attaches the launching Intent's extras so preference lookups can also consult them.
        preferences.setPreferencesBundle(mActivity.getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
    }

    /**
     * The bundle passed in, which init takes from the Intent extras, is restored into the new
     * interface only when it is non-null.
     */
    public void makeCordovaInterface(Bundle savedInstanceState) {
        cordovaInterface = doMakeCordovaInterface();
        if (null != savedInstanceState) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    private CordovaInterfaceImpl doMakeCordovaInterface() {
        // Routes Cordova's page and plugin messages to the holder's onMessage below.
        return new CordovaInterfaceImpl(mActivity) {
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaHolder.this.onMessage(id, data);
            }
        };

    }

    /**
     * Dispatches Cordova messages by id and returns null for every id. For onReceivedError the
     * data must be a JSONObject with errorCode, description and url. If any key is missing, a
     * JSONException is logged in debug mode and no error page is shown.
     */
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id)) {
            JSONObject errorInfo = (JSONObject) data;
            int errorCode = 0;
            try {
                errorCode = errorInfo.getInt("errorCode");
                String description = errorInfo.getString("description");
                String url = errorInfo.getString("url");
                onReceivedError(errorCode, description, url);
            } catch (JSONException e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage() , e);
                }
            }
        } else if ("exit".equals(id)) {

        } else if ("onPageStarted".equals(id)) {

        } else if ("onPageFinished".equals(id)) {
            // When the local offline page finishes loading, history is cleared, so canGoBack
            // reports false and the close button follows it.
            if (String.valueOf(data).contains("loading_status_not_net.html")) {
                mCordovaWebView.clearHistory();
            }

            if (mActivity != null && mActivity instanceof IUIPluginProxy) {
                ((IUIPluginProxy) mActivity).showCloseBtn(mCordovaWebView.canGoBack());
            }
        } else if ("setTitle".endsWith(id)) {
            if (mActivity != null && mActivity instanceof IUIPluginProxy) {
                try {
                    H5PageParameter parameter = ((IUIPluginProxy) mActivity).getH5PageParameter();

                    // The page title is written only while the native title view is empty, so a
                    // title already set natively is kept.
                    if (parameter != null && parameter.titleView != null && TextUtils.isEmpty(parameter.titleView.getText().toString())) {
                        parameter.titleView.setText(data.toString());
                    }
                } catch (Exception e) {
                    if (LogUtil.DEBUG_MODE) {
                        LogUtil.i(e.getMessage() , e);
                    }
                }

            }
        }
        return null;
    }

    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mCordovaWebView.loadUrl("file:///android_asset/loading_status_not_net.html?failUrl=" + URLEncoder.encode(failingUrl, "utf-8"));
                } catch (Exception e) {
                    if (LogUtil.DEBUG_MODE) {
                        LogUtil.e(e.getMessage() , e);
                    }
                }
            }
        });
    }

    /**
     * Shows the dialog only when LogUtil.DEBUG_MODE is set and otherwise does nothing. The dialog
     * cannot be cancelled; its one button dismisses it and, when exit is true, ends the page
     * loading indicator.
     */
    public void displayError(final String title, final String message, final String button, final boolean exit) {
        if (LogUtil.DEBUG_MODE) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
                        dlg.setMessage(message);
                        dlg.setTitle(title);
                        dlg.setCancelable(false);
                        dlg.setPositiveButton(button,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (exit && mPageProgressLisenter != null) {
                                            mPageProgressLisenter.endLoading();
                                        }
                                    }
                                });
                        dlg.create();
                        dlg.show();
                    } catch (Exception e) {
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.i(e.getMessage() , e);
                        }
                    }
                }
            });
        }
    }

    public void onCreateOptionsMenu(Menu menu) {
        if (null != mCordovaWebView) {
            // Menu events are forwarded to plugins only after init; before that they are dropped.
            mCordovaWebView.getPluginManager().postMessage("onCreateOptionsMenu", menu);
        }
    }

    public void onPrepareOptionsMenu(Menu menu) {
        if (null != mCordovaWebView) {
            mCordovaWebView.getPluginManager().postMessage("onPrepareOptionsMenu", menu);
        }
    }

    public void onOptionsItemSelected(MenuItem menuItem) {
        if (null != mCordovaWebView) {
            mCordovaWebView.getPluginManager().postMessage("onOptionsItemSelected", menuItem);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        cordovaInterface.onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (null != mCordovaWebView) {
            PluginManager pluginManager = mCordovaWebView.getPluginManager();

            if (null != pluginManager) {
                pluginManager.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    public void setActivityResultRequestCode(int requestCode) {
        cordovaInterface.setActivityResultRequestCode(requestCode);
    }

    public void onStart() {
        if (null != mCordovaWebView) {
            mCordovaWebView.handleStart();
        }
    }

    public void onResume() {
        if (mCordovaWebView != null) {
            mActivity.getWindow().getDecorView().requestFocus();
            mCordovaWebView.handleResume(keepRunning);
        }
    }

    public void onDestroy() {
        if (null != mCordovaWebView) {
            mCordovaWebView.handleDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        //Forward to plugins
        if (null != mCordovaWebView) {
            mCordovaWebView.onNewIntent(intent);
        }
    }

    public void onStop() {
        if (null != mCordovaWebView) {
            mCordovaWebView.handleStop();
        }
    }

    public void onPause() {
        if (mCordovaWebView != null) {
            // The local value shadows the field. A pending activity-result callback is treated as
            // keepRunning, so a plugin waiting on another Activity keeps running.
            boolean keepRunning = this.keepRunning || cordovaInterface.activityResultCallback != null;
            mCordovaWebView.handlePause(keepRunning);
        }
    }

    /**
     * Applies the listener to an existing engine right away and also stores it, so an engine built
     * later by init() receives it too.
     */
    public void setPageProgressLisenter(PageProgressLisenter lisenter) {
        if (mCordovaWebView != null) {
            mCordovaWebView.getEngine().setPageProgressLisenter(lisenter);
        }
        mPageProgressLisenter = lisenter;
    }

    /**
     * Triggers init() on first use, so the container must already be set.
     */
    public View getWebView(){
        if (null == mCordovaWebView) {
            init();
        }
        return mCordovaWebView.getView() ;
    }

    public CordovaWebView getCordovaWebView(){
        return mCordovaWebView;
    }

    /**
     * Does nothing outside pull mode, and the callback is then ignored. Enabling stores the
     * callback; disabling clears it so no further refresh events are sent.
     */
    public void togglePullRefresh(final boolean toggle , CallbackContext callbackContext) {
        if(refreshLayout != null) {

            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setEnableRefresh(toggle);
                }
            });

            mRefreshCallbackContext = !toggle ? null : callbackContext;
        }
    }

    public void finishPullRefresh(){
        if(refreshLayout != null) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefreshing();
                }
            });
        }
    }

    /**
     * Starts a refresh on the main thread and finishes it after 5000 ms, whether or not
     * finishPullRefresh was called.
     */
    public void startPullRefresh(){
        if(refreshLayout != null) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.startRefresh();

                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    }, 5000);
                }
            });
        }
    }

    /**
     * Same rules as togglePullRefresh, applied to load-more and its callback.
     */
    public void togglePullUp(final boolean toggle , CallbackContext callbackContext) {
        if(refreshLayout != null) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setEnableLoadmore(toggle);
                }
            });

            mLoadMoreCallbackContext = !toggle ? null : callbackContext;
        }
    }

    public void finishPullUp(){
        if(refreshLayout != null) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishLoadmore();
                }
            });
        }
    }

    /**
     * Changes only the gesture flags, not the callbacks, so events are reported only if a callback
     * was registered through the toggle methods.
     */
    public void setSpringViewEnable(boolean enable) {
	    if(refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
            refreshLayout.setEnableLoadmore(enable);
        }
    }
}
