/*
 * Reports which entry of the personal menu page was tapped; the constants list the menu names, and
 * the chosen one is sent as menuName.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击[我]界面点击了具体某个菜单按钮
 */

public class ClickMyMenuEventProperty implements ShenCeEventProperty {

    public static final String USER_HOME_PAGE = "个人主页";
    public static final String REPLY = "回复";
    public static final String FOCUS = "关注";
    public static final String FANS = "粉丝";
    public static final String VISITOR = "谁看过我";
    public static final String NEOPHYTE_TASK = "新手任务";
    public static final String SHARE_CPDAILY = "分享今日校园";
    public static final String SETTING_PAGE = "设置";
    public static final String FEED_BACK_PAGE = "意见反馈";
    public static final String MY_QR_CODE = "我的二维码";

    private String menuName; // 次级菜单名称

    public ClickMyMenuEventProperty(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public JSONObject toJsonObject() {
        // This never throws: a JSONException is logged only when LogUtil.DEBUG_MODE is set, any
        // other Throwable is ignored, and the object comes back with or without the key.
        JSONObject properties = new JSONObject();
        try {
            try {
                properties.put("menuName", menuName);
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
