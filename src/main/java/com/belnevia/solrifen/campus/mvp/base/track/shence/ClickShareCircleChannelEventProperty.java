/*
 * Builds the same single-entry "channel" JSONObject as ClickShareChannelEventProperty, with an
 * identical set of label constants; the two differ only in class name. Constants with equal text
 * in both classes are equal strings, so a label taken from either class gives the same output
 * here.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickShareCircleChannelEventProperty implements ShenCeEventProperty {
    public static  final String WECHAT = "微信";
    public static final String WECHAT_MOMENTS = "微信朋友圈";
    public static final String QQ = "QQ";
    public static final String QQ_ZONE = "QQ空间";
    public static final String SINA_BLOG = "新浪微博";
    public static final String BUILD_IN_IM = "私信";
    public static final String BUILD_IN_CIRCLE = "同学圈";
    public static final String CANCEL = "取消";

    /**
     * Stored as given; nothing limits it to the constants above.
     */
    private String channel;

    /**
     *  {@link #WECHAT}
     *  {@link #WECHAT_MOMENTS}
     *  {@link #QQ}
     *  {@link #QQ_ZONE}
     *  {@link #SINA_BLOG}
     *  {@link #BUILD_IN_IM}
     *  {@link #BUILD_IN_CIRCLE}
     *  {@link #CANCEL}
     */
    public ClickShareCircleChannelEventProperty(String channel) {
        this.channel = channel;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("channel", channel);
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            // Returning inside finally hands back the object even after a caught JSONException.
            return object;
        }
    }
}
