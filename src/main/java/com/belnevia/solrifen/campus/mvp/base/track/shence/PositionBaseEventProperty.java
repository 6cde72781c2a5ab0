/*
 * Base for properties that report only a position: it stores the string and emits it as "position"
 * in a JSONObject.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionBaseEventProperty implements ShenCeEventProperty {

    /**
     * 产生此操作的位置 ：个人主页，同学圈列表，侧拉栏。。。
     */
    protected String position;

    /**
     * Protected, so instances come only from subclasses or this package; subclasses can also
     * override toJsonObject to add more keys.
     */
    protected PositionBaseEventProperty(String position) {
        this.position = position;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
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
