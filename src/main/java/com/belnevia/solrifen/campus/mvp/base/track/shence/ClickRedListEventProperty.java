/*
 * Packages a single analytics property: the constructor stores a label, and toJsonObject writes it
 * under "type" into a new JSONObject, which is returned even when the put fails.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickRedListEventProperty implements ShenCeEventProperty {
    public static final String TODAY = "今日";
    public static final String YESTERDAY = "昨日";
    /**
     * {@link #TODAY}
     * {@link #YESTERDAY}
     */
    private String type;

    public ClickRedListEventProperty(String type) {
        this.type = type;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            // A JSONException is logged only when debug mode is on; otherwise it is dropped
            // without any trace.
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            // Because this return sits in finally, the caller always gets an object, and any
            // exception thrown in the try or catch is discarded.
            return object;
        }
    }
}
