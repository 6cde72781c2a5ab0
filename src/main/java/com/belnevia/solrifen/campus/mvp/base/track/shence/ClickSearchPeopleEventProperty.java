/*
 * Wraps a page label for a search-people click into a JSONObject with one "position" entry.
 * Callers are meant to pick one of the four public constants, but any string, or null, is accepted
 * and kept unchanged.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickSearchPeopleEventProperty implements ShenCeEventProperty {
    public static final String FIND_CLASSMATE_PAGE = "找同学";
    public static final String FIND_TEACHER_PAGE = "找老师";
    public static final String CONTACT_PAGE = "通讯录首页";
    public static final String IM_PAGE = "消息页";
    private String position;

    /**
     * {@link #FIND_CLASSMATE_PAGE}
     *  {@link #FIND_TEACHER_PAGE}
     *   {@link #CONTACT_PAGE}
     *    {@link #IM_PAGE}
     */
    public ClickSearchPeopleEventProperty(String position) {
        // The argument is stored and sent under the "position" key.
        this.position = position;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // With org.json, putting a null value removes the key instead of storing null, so a
            // null position yields an empty object.
            object.put("position", position);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
