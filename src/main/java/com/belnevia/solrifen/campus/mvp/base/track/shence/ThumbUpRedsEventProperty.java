/*
 * Reports a ranking number as the only property, under the key ranking. toJsonObject puts the int
 * directly, so ranking 3 yields {"ranking":3} as a number, not as text.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 红人榜点赞的属性
 */
public class ThumbUpRedsEventProperty implements ShenCeEventProperty {

    /**
     * Any int is accepted, including zero and negative values; nothing here checks its range.
     */
    private int ranking;

    public ThumbUpRedsEventProperty(int ranking) {
        this.ranking = ranking;
    }

    @Override
    public JSONObject toJsonObject() {
        // Built anew on each call, so the same instance can be reused.
        JSONObject properties = new JSONObject();
        try {

            //排名
            properties.put("ranking", ranking);

        } catch (JSONException e) {
            if(LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        }catch (Throwable e){}
        return properties;
    }
}
