/*
 * Cordova plugin that forwards JavaScript calls, named after CpdailyAction values, to the host's
 * UI plugin. checkProxy maps the action name to an enum and packs the Activity and CallbackContext
 * into a map. It then either hands the listed slow actions to the Cordova thread pool through
 * executeNewThread or calls customMethod inline. Uploads go through UploadFileImpl instead of the
 * UI plugin.
 */
package com.solrifen.pluginimpl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CpDailyImpl extends BaseCordovaPlugin {

    @Override
    public int getPluginType() {
        return IUIViewPlugin.CPDAILY;
    }

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Returning false, which happens when the host offers no UI plugin, tells Cordova the
        // action was not handled.
        return checkProxy(action, args, callbackContext);
    }


    private boolean checkProxy(final String action, final JSONArray args, final CallbackContext callbackContext) {
        boolean flag = false;
        final IUIViewPlugin uiPluginImpl = getUIViewPlugin();
        if (uiPluginImpl != null) {
            // valueOf throws IllegalArgumentException for a name that is not an enum constant, and
            // that exception is not caught here.
            final IUIViewPlugin.CpdailyAction cpdailyAction = IUIViewPlugin.CpdailyAction.valueOf(action);
            // The keys "activity" and "callbackContext" let customMethod reach the page and answer
            // the JavaScript side itself.
            final Map<String, Object> objectMap = new HashMap<String, Object>();
            objectMap.put("activity", getActivity());
            objectMap.put("callbackContext", callbackContext);
            if (cpdailyAction == IUIViewPlugin.CpdailyAction.uploadToOSS
                    || cpdailyAction == IUIViewPlugin.CpdailyAction.checkPublishFresh
                    || cpdailyAction == IUIViewPlugin.CpdailyAction.mainAppListChange
                    || cpdailyAction==IUIViewPlugin.CpdailyAction.getImagesInfo
                    || cpdailyAction==IUIViewPlugin.CpdailyAction.formatImageToBase64
                    || cpdailyAction==IUIViewPlugin.CpdailyAction.parseInfoFromHTML) {
                Log.i("上传测试日志:","调用 uploadToOSS % args " + args.optString(0));
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        executeNewThread(action, args, callbackContext, cpdailyAction, uiPluginImpl, objectMap);
                    }
                });
                // true is returned at once, and the JavaScript side gets its answer later from the
                // worker thread through callbackContext.
                flag = true;
            } else {
                try {
                    String strResult = uiPluginImpl.customMethod(IUIViewPlugin.CPDAILY, action, args, objectMap);
                    // Actions flagged isNeedLife get no reply here; answering is left to whatever
                    // uses the callbackContext in objectMap. A null strResult is sent as the text
                    // "null".
                    if (!cpdailyAction.isNeedLife()) {
                        callbackContext.success(String.valueOf(strResult));
                    }
                } catch (Exception e) {
                    // Any exception from customMethod, not only a JSON one, is reported with this
                    // same message.
                    callbackContext.error("json解析错误");
                    Log.e("checkProxy-", e.getMessage(), e);
                }
                flag = true;
            }
        }
        return flag;
    }

    private void executeNewThread(final String action, final JSONArray args, final CallbackContext callbackContext, IUIViewPlugin.CpdailyAction cpdailyAction, IUIViewPlugin uiPluginImpl, Map<String, Object> objectMap) {
        if (cpdailyAction == IUIViewPlugin.CpdailyAction.uploadToOSS) {
            // The first argument is the upload description as a JSON string; optString gives ""
            // when it is missing.
            String uploadJson = args.optString(0);
            Activity activity = cordova.getActivity();
            UploadFileImpl uploadFileImpl = new UploadFileImpl(uploadJson,
                    callbackContext, activity, null);
            uploadFileImpl.uploadFile();
        } else if (cpdailyAction == IUIViewPlugin.CpdailyAction.mainAppListChange) {
            try {
                String result = uiPluginImpl.customMethod(IUIViewPlugin.CPDAILY, action, args, objectMap);
                // An empty or null result sends nothing, and a JSONException is only logged, so in
                // both cases the callback gets no answer here.
                if (!TextUtils.isEmpty(result)) {
                    JSONArray json = new JSONArray(result);
                    callbackContext.success(json);
                }
            } catch (JSONException e) {
                Log.e("checkProxy-", e.getMessage(), e);
            }
        } else {
            // The return value is dropped, so these actions have to reply through the
            // callbackContext in objectMap.
            uiPluginImpl.customMethod(IUIViewPlugin.CPDAILY, action, args, objectMap);
        }
    }

}
