/*
 * Carries the name and id of the user added to the blacklist and writes them as userName and
 * userId properties.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击加入黑名单事件
 */

public class ClickAddBlacklistEventProperty implements ShenCeEventProperty {

    private String userName;
    private String userId;

    public ClickAddBlacklistEventProperty(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        // Errors are contained here, so the caller always receives an object, possibly missing any
        // key after the one that failed.
        try {
            try {
                properties.put("userName", userName);
                properties.put("userId", userId);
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
