/*
 * Describes a favourite action: what kind of content it was, whether it was added or removed, and
 * where it happened. The constants give the expected strings for each field.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击收藏事件
 */

public class ClickCollectEventProperty implements ShenCeEventProperty {

    public static final String INFORMATION = "资讯";
    public static final String FRESH = "同学圈动态";
    public static final String CIRCLE_DETAIL = "同学圈详情";
    public static final String CIRCLE_LIST = "同学圈列表";
    public static final String INFO_DETAIL = "资讯详情";
    public static final String COLLECT_LIST = "收藏列表";

    public static final String DO = "收藏";
    public static final String UNDO = "取消收藏";

    /**
     * Nothing checks these against the constants above; any string, or null, is passed on as
     * given.
     */
    private String type;
    private String operationType;
    private String position;

    public ClickCollectEventProperty(String type, String operationType,
                                     String position) {
        super();
        this.type = type;
        this.operationType = operationType;
        this.position = position;
    }

    @Override
    public JSONObject toJsonObject() {
        // Written as type, operationType and position; a JSON error is logged only in debug mode
        // and the object is returned regardless.
        JSONObject properties = new JSONObject();
        try {
            try {
                properties.put("type", type);
                properties.put("operationType", operationType);
                properties.put("position", position);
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
