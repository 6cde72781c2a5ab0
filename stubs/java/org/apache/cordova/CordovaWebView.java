// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). A web view hosting pages that call native plugins.
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

public interface CordovaWebView {

    /** Builds the plugin manager from the entries and readies the engine; call once. */
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    /** Loads a page (restarting the plugins); "javascript:" URLs run in the current page. */
    void loadUrl(String url);

    void loadUrlIntoView(String url, boolean recreatePlugins);

    void stopLoading();

    boolean canGoBack();

    /** @return true when there was a page to go back to */
    boolean backHistory();

    void clearHistory();

    void clearCache();

    String getUrl();

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleStart();

    void handleStop();

    void handleDestroy();

    void onNewIntent(Intent intent);

    /** Hands a plugin result to the page callback registered under callbackId. */
    void sendPluginResult(PluginResult cr, String callbackId);

    /** Runs a statement in the current page. */
    void sendJavascript(String statement);

    Object postMessage(String id, Object data);

    PluginManager getPluginManager();

    CordovaWebViewEngine getEngine();

    CordovaPreferences getPreferences();

    Context getContext();

    /** Fork-only: the host object that owns this web view (the caller's own holder type). */
    void setCordovaHolder(Object cordovaHolder);

    Object getCordovaHolder();
}
