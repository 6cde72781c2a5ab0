/*
 * Holds an app's name, id and access time and turns them into event properties, adding the time
 * again as an integer under timeLength.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用访问事件属性
 */

public class AppAccessTimeEventProperty implements ShenCeEventProperty {

    private String appName;
    private String appId;
    private String accessTime;

    public AppAccessTimeEventProperty(String appName, String appId,
                                      String accessTime) {
        super();
        this.appName = appName;
        this.appId = appId;
        this.accessTime = accessTime;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        try {
            try {
                properties.put("appName", appName);
                properties.put("appId", appId);
                properties.put("accessTime", accessTime);
                // accessTime must be a decimal integer string, e.g. "30" gives timeLength 30;
                // otherwise NumberFormatException reaches the outer catch and the object is
                // returned with only the first three keys.
                properties.put("timeLength", Integer.valueOf(accessTime));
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
