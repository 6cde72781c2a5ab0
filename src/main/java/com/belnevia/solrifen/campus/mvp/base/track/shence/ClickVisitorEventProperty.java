/*
 * Tags a visitor-list event with whose visitors were viewed, writing the given label under "type"
 * in a JSONObject. The constructor accepts any string; SEE_OTHER and SEE_OWN are the two intended
 * values.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickVisitorEventProperty implements ShenCeEventProperty {
    public static final String SEE_OTHER = "看他人";
    public static final String SEE_OWN = "看自己";
    /**
     * {@link #SEE_OTHER} or  {@link #SEE_OWN}
     */
    private String type;

    /**
     * @param type string
     */
    public ClickVisitorEventProperty(String type) {
        this.type = type;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            // Exceptions are reported only in debug mode; the caller still gets the object.
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
