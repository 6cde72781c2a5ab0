/*
 * Captures the channel a user switched to and exposes it as channelName and channelId event
 * properties.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换频道事件属性
 */

public class ChangeChannelEventProperty implements ShenCeEventProperty {

    private String channelName;
    private String channelId;

    public ChangeChannelEventProperty(String channelName, String channelId) {
        super();
        this.channelName = channelName;
        this.channelId = channelId;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        // The double try means no exception leaves toJsonObject: JSONException is logged in debug
        // mode, any other Throwable is ignored, and callers always get a non-null object.
        try {
            try {
                properties.put("channelName", channelName);
                properties.put("channelId", channelId);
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
