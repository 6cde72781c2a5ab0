/*
 * Records where gold coins were sent from, as a "position" entry in a JSONObject; HOME_PAGE and
 * FRESH_POSITION are the two intended labels. It produces the same output as
 * PositionBaseEventProperty but does not extend it.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGoldCoinEventProperty implements ShenCeEventProperty {
    public static final String HOME_PAGE = "个人主页";
    public static final String FRESH_POSITION = "新鲜事";
    /**
     * {@link #HOME_PAGE} or  {@link #FRESH_POSITION}
     */
    private String position;

    /**
     * @param position string
     */
    public SendGoldCoinEventProperty(String position) {
        this.position = position;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // A null position leaves the object empty, because org.json removes a key whose value
            // is null.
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
