/*
 * Marks whether a comment action was a new comment or a reply, passed in as COMMENT or REPLY, and
 * sends it as a single type property.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击评论事件属性
 */

public class ClickCommentEventProperty implements ShenCeEventProperty {

    public static final String COMMENT = "评论";
    public static final String REPLY = "回复";

    private String type;

    public ClickCommentEventProperty(String type) {
        this.type = type;
    }

    @Override
    public JSONObject toJsonObject() {
        // Exceptions are swallowed here, so building the properties never throws; the object is
        // returned even if empty.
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
