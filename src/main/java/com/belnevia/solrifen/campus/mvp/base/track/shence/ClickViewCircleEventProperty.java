/*
 * Carries a circle's name and id into a JSONObject with two entries, "circleName" and "circleId";
 * both strings are stored unchanged.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickViewCircleEventProperty implements ShenCeEventProperty {
    private String circleName, circleId;

    /**
     * @param circleName string
     * @param circleId string
     */
    public ClickViewCircleEventProperty(String circleName, String circleId) {
        this.circleName = circleName;
        this.circleId = circleId;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("circleName", circleName);
            // If the first put threw, this put is skipped and neither key is present; a null id
            // only leaves "circleId" out.
            object.put("circleId", circleId);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
