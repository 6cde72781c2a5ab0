/*
 * Wraps a single click-area string as event properties for sign-in clicks.
 * ShenCeHelper.signInSimpleClick builds one, calls toJsonObject, and sends the result under
 * SIGN_IN_SIMPLE_CLICK.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 签到简单点击
 * 之后签到增加点击事件添加此实体对象
 */
public class SignInSimpleClickEventProperty implements ShenCeEventProperty {


    /**
     * Sent as-is under the clickArea key; a null value leaves the key out, because org.json
     * removes a key when null is put.
     */
    private String clickArea;

    public SignInSimpleClickEventProperty(String clickArea) {
        this.clickArea = clickArea;
    }

    @Override
    public JSONObject toJsonObject() {
        // A new object is built on each call, so the trackTime added later by track never leaks
        // into the next call.
        JSONObject properties = new JSONObject();
        try {

            //点击区域
            properties.put("clickArea", clickArea);

        } catch (JSONException e) {
            if(LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        }catch (Throwable e){}
        return properties;
    }
}
