/*
 * Turns a school name into a JSONObject with one "schoolName" entry; the name is not checked
 * against any list.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickSelectSchoolEventProperty implements ShenCeEventProperty {
    private String schoolName;

    /**
     * @param schoolName string
     */
    public ClickSelectSchoolEventProperty(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("schoolName", schoolName);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            // If the put throws, the empty object comes back here instead of the exception
            // reaching the caller.
            return object;
        }
    }
}
