/*
 * Turns a clicked app's name and id into event properties under appName and appId.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击应用事件属性
 */

public class ClickAppEventProperty implements ShenCeEventProperty {

    private String appName;
    private String appId;

    public ClickAppEventProperty(String appName, String appId) {
        super();
        this.appName = appName;
        this.appId = appId;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        // JSON errors are logged only in debug mode and anything else is silently dropped; the
        // object is returned either way, possibly without appId if the first put failed.
        try {
            try {
                properties.put("appName", appName);
                properties.put("appId", appId);
            } catch (JSONException e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.w(e.getMessage(), e);
                }
            }
        } catch (Throwable e) {
        }
        return properties;
    }


}
