/*
 * Classifies a mentioned contact for event properties by its user role.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import android.text.TextUtils;

import com.module.basis.util.log.LogUtil;
import com.belnevia.solrifen.plus.model.AtPeople;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * At联系人类型
 */

public class AtPeopleEventProperty implements ShenCeEventProperty {


    private AtPeople atPeople;

    public AtPeopleEventProperty(AtPeople atPeople) {
        this.atPeople = atPeople;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        try {
            try {
                // A null contact yields an empty object. A role equal to "MEDIA" gives 校园号, and
                // any other role, including null, gives 普通用户, since TextUtils.equals treats null
                // as unequal to a string.
                if (atPeople != null) {
                    if (TextUtils.equals("MEDIA", atPeople.getUserRole())) {
                        properties.put("type", "校园号");
                    } else {
                        properties.put("type", "普通用户");
                    }
                }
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
