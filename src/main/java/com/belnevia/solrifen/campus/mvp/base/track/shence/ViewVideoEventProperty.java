/*
 * Records where a video was played, under the key position. CLASS_MATE_LIST and CLASS_MATE_DETAIL
 * are the two prepared values for the list and the detail screen, and their text is sent verbatim.
 * toJsonObject returns a new single-key object on each call.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 播放视频属性
 */
public class ViewVideoEventProperty implements ShenCeEventProperty {


    //同学圈列表的点击播放
    public static final String CLASS_MATE_LIST = "同学圈列表";
    //同学圈详情的点击播放
    public static final String CLASS_MATE_DETAIL = "同学圈详情";


    /**
     * Any string is accepted, not only the two constants; a null value leaves the key out.
     */
    private String position;

    public ViewVideoEventProperty(String position) {
        this.position = position;
    }

    @Override
    public JSONObject toJsonObject() {
        // For example, new ViewVideoEventProperty(CLASS_MATE_LIST) yields position set to that
        // constant's text.
        JSONObject properties = new JSONObject();
        try {

            //播放位置
            properties.put("position", position);

        } catch (JSONException e) {
            if(LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        }catch (Throwable e){}
        return properties;
    }
}
