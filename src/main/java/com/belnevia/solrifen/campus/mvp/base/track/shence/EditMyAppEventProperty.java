/*
 * Describes adding or removing an app from the user's own list, as a JSONObject with "appName",
 * "appId" and "operationName" entries. The operation is expected to be ADD or REMOVE, and none of
 * the three values is checked.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMyAppEventProperty implements ShenCeEventProperty {
    public static final String ADD = "添加";
    public static final String REMOVE = "移除";
    private String appName, appId,  operationName;

    /**
     *
     * @param appName  string
     * @param appId    string
     * @param operationName  {@link #ADD} or {@link #REMOVE}
     */
    public EditMyAppEventProperty(String appName, String appId, String operationName) {
        this.appName = appName;
        this.appId = appId;
        this.operationName = operationName;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // The puts run in order, so a failure partway through leaves only the earlier keys in
            // the returned object; null values are left out instead of being stored.
            object.put("appName", appName);
            object.put("appId", appId);
            object.put("operationName", operationName);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
