/*
 * Records an app editing operation name, with EDIT and FINISH_EDIT as the provided values, under
 * the operationName key.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑应用事件属性
 */

public class ClickEditAppEventProperty implements ShenCeEventProperty {

    public static final String EDIT = "编辑";
    public static final String FINISH_EDIT = "完成编辑";

    private String operationName;


    public ClickEditAppEventProperty(String operationName) {
        this.operationName = operationName;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        // No exception leaves this method; a JSON error is logged in debug builds, other
        // throwables are dropped, and the possibly empty object is returned.
        try {
            try {
                properties.put("operationName", operationName);
            } catch (JSONException e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.w(e.getMessage(), e);
                }
            }
        } catch (Throwable e) {
        }
        return properties;
    }


}
