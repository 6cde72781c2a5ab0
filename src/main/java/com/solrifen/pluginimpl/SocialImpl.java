/*
 * Forwards every social action to the plugin returned by getUIViewPlugin, handing it the activity
 * and callback in an extras map, and answers success with the string it returns; when no such
 * plugin exists, the action is reported as unhandled.
 */
package com.solrifen.pluginimpl;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class SocialImpl extends BaseCordovaPlugin {

    @Override
    protected int getPluginType() {
        return IUIViewPlugin.SOCIAL;
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        return checkProxy(action, data, callbackContext);
    }

    /**
     * Returning false makes Cordova treat the action as invalid; in the proxied case success is
     * always sent, whatever string customMethod returns.
     */
    private boolean checkProxy(String action, JSONArray data, CallbackContext callbackContext) {
        IUIViewPlugin customPlugin = getUIViewPlugin();
        if (customPlugin == null) {
            // 如果没有，走之前的
            return false;
        } else {
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("activity", this.getActivity());
            extras.put("callbackContext", callbackContext);
            String result = customPlugin.customMethod(IUIViewPlugin.SOCIAL, action, data, extras);
            callbackContext.success(result);
            return true;
        }
    }
}
