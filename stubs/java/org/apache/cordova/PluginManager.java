// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). Keeps the plugins of one web view: builds them by reflection from the config.xml
// entries (at start when marked onload, else on first call), routes page calls to
// plugin.execute and forwards messages and lifecycle events to every built plugin.
package org.apache.cordova;

import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class PluginManager {

    private static final String TAG = "PluginManager";

    private final LinkedHashMap<String, CordovaPlugin> pluginMap = new LinkedHashMap<String, CordovaPlugin>();
    private final LinkedHashMap<String, PluginEntry> entryMap = new LinkedHashMap<String, PluginEntry>();

    private final CordovaInterface ctx;
    private final CordovaWebView app;
    private boolean isInitialized;

    public PluginManager(CordovaWebView cordovaWebView, CordovaInterface cordova, Collection<PluginEntry> pluginEntries) {
        this.ctx = cordova;
        this.app = cordovaWebView;
        setPluginEntries(pluginEntries);
    }

    public Collection<PluginEntry> getPluginEntries() {
        return entryMap.values();
    }

    public void setPluginEntries(Collection<PluginEntry> pluginEntries) {
        if (isInitialized) {
            onPause(false);
            onDestroy();
            clearPlugins();
        }
        entryMap.clear();
        if (pluginEntries != null) {
            for (PluginEntry entry : pluginEntries) {
                addService(entry);
            }
        }
        if (isInitialized) {
            startupPlugins();
        }
    }

    /** (Re)starts the plugins: built plugins are paused, destroyed and dropped, onload ones rebuilt. */
    public void init() {
        LOG.d(TAG, "init()");
        isInitialized = true;
        onPause(false);
        onDestroy();
        clearPlugins();
        startupPlugins();
    }

    private void startupPlugins() {
        for (PluginEntry entry : entryMap.values()) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    private void clearPlugins() {
        synchronized (pluginMap) {
            pluginMap.clear();
        }
    }

    public CordovaWebView getWebView() {
        return app;
    }

    /**
     * Runs one call from the page. Unknown services answer CLASS_NOT_FOUND_EXCEPTION, unknown
     * actions INVALID_ACTION, bad arguments JSON_EXCEPTION, and a failing plugin ERROR.
     *
     * @param rawArgs the arguments as a JSON array text
     */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            LOG.d(TAG, "exec() call to unknown plugin: " + service);
            app.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION), callbackId);
            return;
        }
        CallbackContext callbackContext = new CallbackContext(callbackId, app);
        try {
            boolean wasValidAction = plugin.execute(action, rawArgs, callbackContext);
            if (!wasValidAction) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        } catch (Exception e) {
            LOG.e(TAG, "Uncaught exception from plugin " + service + "." + action, e);
            callbackContext.error(String.valueOf(e.getMessage()));
        }
    }

    /** The plugin for a service, built on first use; null when the service is unknown or fails to build. */
    public CordovaPlugin getPlugin(String service) {
        synchronized (pluginMap) {
            CordovaPlugin ret = pluginMap.get(service);
            if (ret == null) {
                PluginEntry pe = entryMap.get(service);
                if (pe == null) {
                    return null;
                }
                ret = pe.plugin != null ? pe.plugin : instantiatePlugin(pe.pluginClass);
                if (ret == null) {
                    return null;
                }
                pluginMap.put(service, ret);
                ret.privateInitialize(service, ctx, app, app.getPreferences());
            }
            return ret;
        }
    }

    public void addService(PluginEntry entry) {
        entryMap.put(entry.service, entry);
        if (entry.plugin != null) {
            synchronized (pluginMap) {
                pluginMap.put(entry.service, entry.plugin);
            }
            entry.plugin.privateInitialize(entry.service, ctx, app, app.getPreferences());
        }
    }

    public void addService(String service, String className) {
        addService(new PluginEntry(service, className, false));
    }

    private List<CordovaPlugin> plugins() {
        synchronized (pluginMap) {
            return new ArrayList<CordovaPlugin>(pluginMap.values());
        }
    }

    public void onPause(boolean multitasking) {
        for (CordovaPlugin plugin : plugins()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (CordovaPlugin plugin : plugins()) {
            plugin.onResume(multitasking);
        }
    }

    public void onStart() {
        for (CordovaPlugin plugin : plugins()) {
            plugin.onStart();
        }
    }

    public void onStop() {
        for (CordovaPlugin plugin : plugins()) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : plugins()) {
            plugin.onDestroy();
        }
    }

    public void onReset() {
        for (CordovaPlugin plugin : plugins()) {
            plugin.onReset();
        }
    }

    public void onNewIntent(Intent intent) {
        for (CordovaPlugin plugin : plugins()) {
            plugin.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (CordovaPlugin plugin : plugins()) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Offers a message to every built plugin, then to the host interface; the first non-null
     * answer is returned.
     */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : plugins()) {
            Object obj = plugin.onMessage(id, data);
            if (obj != null) {
                return obj;
            }
        }
        return ctx.onMessage(id, data);
    }

    private CordovaPlugin instantiatePlugin(String className) {
        try {
            Class<?> c = className != null && className.length() > 0 ? Class.forName(className) : null;
            if (c != null && CordovaPlugin.class.isAssignableFrom(c)) {
                return (CordovaPlugin) c.newInstance();
            }
            LOG.e(TAG, "Not a plugin class: " + className);
        } catch (Exception e) {
            LOG.e(TAG, "Error adding plugin " + className + ".", e);
        }
        return null;
    }
}
