// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). The object pages see as window._cordovaNative: exec(service, action, callbackId,
// argsJson) runs a plugin call (on the web view's bridge thread).
package org.apache.cordova.engine;

import android.webkit.JavascriptInterface;

import org.apache.cordova.PluginManager;

public class SystemExposedJsApi {

    /** Name of the object in the page. */
    public static final String NAME = "_cordovaNative";

    private final PluginManager pluginManager;

    public SystemExposedJsApi(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    /**
     * @param arguments the arguments as a JSON array text, e.g. {@code [{"a":1}]}
     */
    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String arguments) {
        pluginManager.exec(service, action, callbackId, arguments);
    }
}
