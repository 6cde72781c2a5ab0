/*
 * Stores a quick-menu entry name and emits it under "menuName" in a new JSONObject; unlike
 * ClickSettingEventProperty it defines no constants, so any label is accepted.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickMenuEventProperty implements ShenCeEventProperty {
    private String menuName;
    public QuickMenuEventProperty(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // A null name produces an empty object.
            object.put("menuName", menuName);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
