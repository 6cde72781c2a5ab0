/*
 * Builds the one-key properties object for an address-book click; the FIND_ constants give the
 * type strings.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录点击事件属性
 */

public class AddrBookClickEventProperty implements ShenCeEventProperty {

    public static final String FIND_TEACHER = "找老师";
    public static final String FIND_CLASSMATE = "找同学";
    public static final String FIND_MEDIA = "找校园号";
    public static final String FIND_TRIBE = "群聊";

    private String type;

    public AddrBookClickEventProperty(String type) {
        this.type = type;
    }

    @Override
    public JSONObject toJsonObject() {
        // A JSONException is logged in debug mode, the outer Throwable catch swallows anything
        // else, and the object is returned with whatever keys were put.
        JSONObject properties = new JSONObject();
        try {
            try {
                properties.put("type", type);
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
