/*
 * Reports which settings menu entry was clicked. The label given to the constructor, normally one
 * of the five constants, is written under "menuName" in a new JSONObject. QuickMenuEventProperty
 * uses the same key, so both events carry their label under one property name.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickSettingEventProperty implements ShenCeEventProperty {
    public static final String MODIFY_PASSWORD = "修改密码";
    public static final String ABOUT_US = "关于";
    public static final String CLEAR_CACHE= "清除缓存";
    public static final String EXIT = "退出登录";
    public static final String BLACKLIST = "黑名单";

    private String menuName;

    /**
     * @param menuName string
     * @see #MODIFY_PASSWORD
     * @see #ABOUT_US
     * @see #CLEAR_CACHE
     * @see #EXIT
     * @see #BLACKLIST
     */
    public ClickSettingEventProperty(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("menuName", menuName);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            // Whatever happens in the try or catch, the caller receives a non-null JSONObject.
            return object;
        }
    }
}
