// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). The CordovaWebView over an engine (by default engine.SystemWebViewEngine, an Android
// WebView). Page to native: the page calls _cordovaNative.exec(service, action, callbackId,
// argsJson), which PluginManager.exec routes to the plugin. Native to page: results run
// cordova.callbackFromNative(callbackId, isSuccess, status, [message], keepCallback) in the page.
// A page without its own cordova object gets a small one (BRIDGE_JS) when it finishes loading,
// with cordova.exec(success, fail, service, action, args), and a "deviceready" document event.
// Page events reach the host as messages through PluginManager.postMessage: "onPageStarted"
// (url), "onPageFinished" (url), "onReceivedError" ({errorCode, description, url}) and "setTitle"
// (title).
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {

    private static final String TAG = "CordovaWebViewImpl";

    /** Installed in pages that bring no cordova object of their own. */
    public static final String BRIDGE_JS = "(function(){"
            + "if(window.cordova&&window.cordova.callbackFromNative)return;"
            + "var c=window.cordova=window.cordova||{},cbs={},seq=Math.floor(Math.random()*1000000000);"
            + "c.callbacks=cbs;"
            + "c.exec=function(win,fail,service,action,args){"
            + "var id=service+(seq++);"
            + "if(typeof win=='function'||typeof fail=='function')cbs[id]={success:win,fail:fail};"
            + "_cordovaNative.exec(service,action,id,JSON.stringify(args||[]));};"
            + "c.callbackFromNative=function(id,ok,status,args,keep){"
            + "var cb=cbs[id];if(!cb)return;"
            + "try{var f=ok?cb.success:cb.fail;if(typeof f=='function')f.apply(null,args);}"
            + "finally{if(!keep)delete cbs[id];}};"
            + "c.fireDocumentEvent=function(name,data){var e=document.createEvent('Events');"
            + "e.initEvent(name,false,false);if(data)for(var k in data)e[k]=data[k];document.dispatchEvent(e);};"
            + "c.fireDocumentEvent('deviceready');"
            + "})();";

    private final CordovaWebViewEngine engine;
    private CordovaInterface cordova;
    private PluginManager pluginManager;
    private CordovaPreferences preferences;
    private Object cordovaHolder;

    public CordovaWebViewImpl(CordovaWebViewEngine cordovaWebViewEngine) {
        this.engine = cordovaWebViewEngine;
    }

    /**
     * Builds the engine named by the "webview" preference (a class with a (Context,
     * CordovaPreferences) constructor), by default SystemWebViewEngine.
     */
    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        String className = preferences.getString("webview", SystemWebViewEngine.class.getCanonicalName());
        try {
            Class<?> webViewClass = Class.forName(className);
            Constructor<?> constructor = webViewClass.getConstructor(Context.class, CordovaPreferences.class);
            return (CordovaWebViewEngine) constructor.newInstance(context, preferences);
        } catch (Exception e) {
            throw new RuntimeException("Failed to create webview. ", e);
        }
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (this.cordova != null) {
            throw new IllegalStateException();
        }
        this.cordova = cordova;
        this.preferences = preferences;
        pluginManager = new PluginManager(this, this.cordova, pluginEntries);
        engine.setCordovaWebViewImpl(this);
        engine.init(this, cordova, pluginManager);
        pluginManager.init();
    }

    @Override
    public boolean isInitialized() {
        return cordova != null;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public void loadUrl(String url) {
        loadUrlIntoView(url, true);
    }

    /**
     * With recreatePlugins the plugins are restarted and the history before this page is
     * dropped once it has loaded.
     */
    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        LOG.d(TAG, ">>> loadUrl(" + url + ")");
        if (url.startsWith("javascript:")) {
            engine.loadUrl(url, false);
            return;
        }
        if (recreatePlugins) {
            if (pluginManager != null) {
                pluginManager.init();
            }
        }
        engine.loadUrl(url, recreatePlugins);
    }

    @Override
    public void stopLoading() {
        engine.stopLoading();
    }

    @Override
    public boolean canGoBack() {
        return engine.canGoBack();
    }

    @Override
    public boolean backHistory() {
        return engine.goBack();
    }

    @Override
    public void clearHistory() {
        engine.clearHistory();
    }

    @Override
    public void clearCache() {
        engine.clearCache();
    }

    @Override
    public String getUrl() {
        return engine.getUrl();
    }

    @Override
    public void handlePause(boolean keepRunning) {
        if (!isInitialized()) {
            return;
        }
        pluginManager.onPause(keepRunning);
        fireDocumentEvent("pause");
        if (!keepRunning) {
            engine.setPaused(true);
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        if (!isInitialized()) {
            return;
        }
        engine.setPaused(false);
        pluginManager.onResume(keepRunning);
        fireDocumentEvent("resume");
    }

    @Override
    public void handleStart() {
        if (isInitialized()) {
            pluginManager.onStart();
        }
    }

    @Override
    public void handleStop() {
        if (isInitialized()) {
            pluginManager.onStop();
        }
    }

    @Override
    public void handleDestroy() {
        if (!isInitialized()) {
            return;
        }
        pluginManager.onDestroy();
        engine.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (pluginManager != null) {
            pluginManager.onNewIntent(intent);
        }
    }

    @Override
    public void sendPluginResult(PluginResult cr, String callbackId) {
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        // NO_RESULT only keeps the callback; there is nothing to hand over.
        if (cr.getStatus() == PluginResult.Status.NO_RESULT.ordinal()) {
            return;
        }
        engine.evaluateJavascript(cr.toCallbackJs(callbackId));
    }

    @Override
    public void sendJavascript(String statement) {
        engine.evaluateJavascript(statement);
    }

    private void fireDocumentEvent(String name) {
        engine.evaluateJavascript("if(window.cordova&&cordova.fireDocumentEvent)cordova.fireDocumentEvent('" + name + "');");
    }

    @Override
    public Object postMessage(String id, Object data) {
        return pluginManager == null ? null : pluginManager.postMessage(id, data);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public CordovaPreferences getPreferences() {
        return preferences;
    }

    @Override
    public Context getContext() {
        return engine.getView().getContext();
    }

    @Override
    public void setCordovaHolder(Object cordovaHolder) {
        this.cordovaHolder = cordovaHolder;
    }

    @Override
    public Object getCordovaHolder() {
        return cordovaHolder;
    }

    // ---- page events, reported by the engine (UI thread) ----

    public void onPageStarted(String url) {
        LOG.d(TAG, "onPageDidNavigate(" + url + ")");
        postMessage("onPageStarted", url);
    }

    public void onPageFinished(String url) {
        LOG.d(TAG, "onPageFinished(" + url + ")");
        engine.evaluateJavascript(BRIDGE_JS);
        postMessage("onPageFinished", url);
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errorCode);
            data.put("description", description == null ? "" : description);
            data.put("url", failingUrl == null ? "" : failingUrl);
        } catch (JSONException e) {
            // keys are fixed strings
        }
        postMessage("onReceivedError", data);
    }

    public void onReceivedTitle(String title) {
        postMessage("setTitle", title);
    }
}
