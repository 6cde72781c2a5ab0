/*
 * Builds banner-click properties from the ad id, the channel name and id, and the position kept by
 * PositionBaseEventProperty. The POSITION_ constants give the position strings.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击轮播图事件属性
 */

public class ClickBannerEventProperty extends PositionBaseEventProperty {
    public static final String POSITION_RECOMMEND_PAGE = "首页推荐";
    public static final String POSITION_COMMON_CHANNEL_PAGE = "频道内";
    public static final String POSITION_SERVICE_PAGE = "服务页";


    private String channelName;
    private String channelId;
    private String advId;

    public ClickBannerEventProperty(String advId, String position, String channelName, String channelId) {
        // position goes to the superclass and is read back from its inherited position field in
        // toJsonObject.
        super(position);
        this.channelName = channelName;
        this.channelId = channelId;
        this.advId = advId;

    }


    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        try {
            try {
                // Four keys are written in this order; a failure part way leaves only the earlier
                // ones in the returned object.
                properties.put("channelName", channelName);
                properties.put("channelId", channelId);
                properties.put("advId", advId);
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
