/*
 * Converts a tapped group chat's name and id into groupName and groupId event properties.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击群聊会话事件统计
 */

public class ClickGroupConversationEventProperty implements ShenCeEventProperty {

    private String groupName;
    private String groupId;

    public ClickGroupConversationEventProperty(String groupName, String groupId) {
        this.groupName = groupName;
        this.groupId = groupId;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        // Both puts share one try, so an error on groupName skips groupId; the error is logged
        // only in debug mode and the object is still returned.
        try {
            try {
                properties.put("groupName", groupName);
                properties.put("groupId", groupId);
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
