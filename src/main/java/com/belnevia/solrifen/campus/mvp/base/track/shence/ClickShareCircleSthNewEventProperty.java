/*
 * Records where a share was started, from the list or from the detail view, as a JSONObject with a
 * single "position" entry.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickShareCircleSthNewEventProperty implements ShenCeEventProperty {
    public static final String FRESH_LIST = "同学圈列表";
    public static final String FRESH_DETAIL = "同学圈详情";
    private String position;

    /**
     *  {@link #FRESH_LIST}
     *  {@link #FRESH_DETAIL}
     */
    public ClickShareCircleSthNewEventProperty(String position) {
        // The argument is stored, and sent under the "position" key.
        this.position = position;
    }

    /**
     * A new object is created on each call, so a caller may change the result without affecting
     * later calls.
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                // On failure the warning is logged only in debug mode, and the empty object is
                // still returned.
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
