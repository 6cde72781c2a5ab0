/*
 * Records which kind of content a comment was sent on, as a JSONObject with one "type" entry
 * holding the given label. The label is passed through unchanged. toJsonObject builds a new object
 * on each call, so repeated calls share no state.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickSendCommentEventProperty implements ShenCeEventProperty {
    public static final String FRESH = "同学圈";
    public static final String INFORMATION = "资讯";
    /**
     * {@link #FRESH} or  {@link #INFORMATION}
     */
    private String type;

    /**
     * @param type string
     */
    public ClickSendCommentEventProperty(String type) {
        this.type = type;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            // Logging depends on the debug flag, so in release builds the exception is silently
            // swallowed.
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
