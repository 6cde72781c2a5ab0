/*
 * Wraps an int into a JSONObject with one "ranking" entry.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickViewRedsHomePageEventProperty implements ShenCeEventProperty {
    /**
     * 排行榜中的位置
     */
    private int ranking;

    public ClickViewRedsHomePageEventProperty(int ranking) {
        this.ranking = ranking;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // The int is stored as a JSON number, not a string, so 3 is sent as 3 rather than "3";
            // zero and negative values pass through unchecked.
            object.put("ranking", ranking);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
