/*
 * Wraps an app name and id for an app-store event and writes them as appName and appId properties.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用市场事件属性
 */

public class AppStoreEventProperty implements ShenCeEventProperty {

    private String appName;
    private String appId;

    public AppStoreEventProperty(String appName, String appId) {
        super();
        this.appName = appName;
        this.appId = appId;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        // Failures never escape: JSON errors are logged in debug mode, anything else is dropped,
        // and the object built so far is returned.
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
