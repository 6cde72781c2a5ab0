/*
 * Tags a message-detail click with its message category, one of the four category constants, as a
 * type property.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击消息详情事件属性
 */

public class ClickMsgDetailEventProperty implements ShenCeEventProperty {

    public static final String COURSE = "课表消息";
    public static final String COUNSELOR_MSG = "辅导员消息";
    public static final String BLACK_BOARD = "小黑板";
    public static final String OTHER_MSG = "其他消息";

    private String type;

    public ClickMsgDetailEventProperty(String type) {
        this.type = type;
    }

    @Override
    public JSONObject toJsonObject() {
        // Errors while filling the object are contained here: JSON errors are logged only in debug
        // mode, others are ignored, and the object is returned either way.
        JSONObject properties = new JSONObject();
        try {
            try {
                properties.put("type", type);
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
