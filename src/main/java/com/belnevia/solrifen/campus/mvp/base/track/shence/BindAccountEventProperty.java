/*
 * Records which account type a bind attempt used and whether it succeeded; the _TYPE constants
 * give the type strings and BIND_SUCESS or BIND_FAILURE the outcome.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账号事件属性
 */

public class BindAccountEventProperty implements ShenCeEventProperty {

    public static final String PHONE_TYPE = "手机号";
    public static final String WECHAT_TYPE = "微信";
    public static final String QQ_TYPE = "QQ";
    public static final String NONE_TYPE = "取消";

    public static final String BIND_SUCESS = "是";
    public static final String BIND_FAILURE = "否";

    private String bindType;
    /**
     * Written under the key result.
     */
    private String reslut;

    public BindAccountEventProperty(String bindType, String reslut) {
        this.bindType = bindType;
        this.reslut = reslut;
    }

    @Override
    public JSONObject toJsonObject() {
        // Keys are bindType and result. A JSON error is logged only in debug mode, and the partly
        // filled object is still returned.
        JSONObject properties = new JSONObject();
        try {
            try {
                properties.put("bindType", bindType);
                properties.put("result", reslut);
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
