// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). Base of the native plugins the page calls by service name. The plugin manager
// builds a plugin by reflection, hands it the interface and web view, and routes calls and
// lifecycle events to it.
package org.apache.cordova;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    public CordovaWebView webView;
    public CordovaInterface cordova;
    protected CordovaPreferences preferences;
    private String serviceName;

    /** Called once by the plugin manager right after the plugin is built. */
    public final void privateInitialize(String serviceName, CordovaInterface cordova, CordovaWebView webView,
            CordovaPreferences preferences) {
        this.serviceName = serviceName;
        this.cordova = cordova;
        this.webView = webView;
        this.preferences = preferences;
        initialize(cordova, webView);
        pluginInitialize();
    }

    /** Override to set up once the plugin has its interface and web view. */
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    }

    /** Override to set up with the fields already filled. */
    protected void pluginInitialize() {
    }

    public String getServiceName() {
        return serviceName;
    }

    /** Parses the page's argument list and calls {@link #execute(String, JSONArray, CallbackContext)}. */
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        JSONArray args = rawArgs == null || rawArgs.length() == 0 ? new JSONArray() : new JSONArray(rawArgs);
        return execute(action, args, callbackContext);
    }

    /**
     * Runs one action from the page. Runs on the web view's bridge thread, not the UI thread.
     *
     * @return false when the action is unknown; the page then gets INVALID_ACTION.
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onPause(boolean multitasking) {
    }

    public void onResume(boolean multitasking) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }

    /** Called before a new page replaces the current one and its callbacks. */
    public void onReset() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** A message posted through the plugin manager; a non-null answer stops the delivery. */
    public Object onMessage(String id, Object data) {
        return null;
    }

    /** Result of an activity started with {@link CordovaInterface#startActivityForResult}. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /** State to keep while an activity started for a result may recreate this one. */
    public Bundle onSaveInstanceState() {
        return null;
    }

    public void onRestoreStateForActivityResult(Bundle state, CallbackContext callbackContext) {
    }

    /** Whether the plugin holds every permission it needs; plugins needing some override this. */
    public boolean hasPermisssion() {
        return true;
    }

    /** Asks for the plugin's permissions; plugins needing some override this. */
    public void requestPermissions(int requestCode) {
    }

    /** The answer to {@link PermissionHelper#requestPermissions}. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
            throws JSONException {
    }
}
