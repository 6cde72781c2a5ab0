/*
 * Collects the channel and article identifiers for an article-detail view and writes them out as
 * five properties. toJsonObject copies each field under its own key. The special flag goes out as
 * a JSON boolean under the key is_special, the only snake_case key here, so report queries must
 * use that spelling.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 查看资讯详情的数据上报属性
 */
public class ViewInfoDetailEventProperty implements ShenCeEventProperty {
    /**
     * This field and the three string fields after it are sent as-is; a null value drops its key
     * from the output.
     */
    private String channelName; //频道名称
    private String channelId; //频道id
    private String infoTitle; //资讯标题
    private String infoId; //资讯id
    /**
     * Always present in the output, as true or false.
     */
    private boolean isSpecial; //是否为专题

    /**
     * The argument order is name before id for both the channel and the article; swapping them
     * records the values under the wrong keys.
     */
    public ViewInfoDetailEventProperty(String channelName, String channelId, String infoTitle, String infoId, boolean isSpecial) {
        this.channelName = channelName;
        this.channelId = channelId;
        this.infoTitle = infoTitle;
        this.infoId = infoId;
        this.isSpecial = isSpecial;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject properties = new JSONObject();
        try {

            properties.put("channelName", channelName);
            properties.put("channelId", channelId);
            properties.put("infoTitle", infoTitle);
            properties.put("infoId", infoId);
            // For example, isSpecial true gives "is_special": true.
            properties.put("is_special", isSpecial);

        } catch (JSONException e) {
            if(LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        }catch (Throwable e){}
        return properties;
    }
}
