/*
 * Reports a login attempt as a JSONObject that holds the login method under "loginType" and the
 * outcome under "success_login". Callers pass one of the four type constants and one of the two
 * outcome constants. Both are strings, so the outcome is sent as a label, not a boolean.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEventProperty implements ShenCeEventProperty {
    public static final String SCHOOLE_TYPE = "学号";
    public static final String PHONE_TYPE = "手机号";
    public static final String WECHAT_TYPE = "微信";
    public static final String QQ_TYPE = "QQ";
    public static final String LOGIN_SUCESS = "是";
    public static final String LOGIN_FAILURE = "否";
    
    private String loginType;
    private String success_login;

    public LoginEventProperty(String loginType, String success_login) {
        this.loginType = loginType;
        this.success_login = success_login;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("loginType", loginType);
            // Unlike PostSthNewEventProperty, no boolean is mapped here; the caller must pass
            // LOGIN_SUCESS or LOGIN_FAILURE itself.
            object.put("success_login", success_login);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
