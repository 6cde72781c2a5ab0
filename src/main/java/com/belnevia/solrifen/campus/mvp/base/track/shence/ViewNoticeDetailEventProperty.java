/*
 * Carries one message id from the message-center detail screen, written under the key noticeId.
 * toJsonObject returns a new object on each call, ready to pass to ShenCeHelper.track.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:消息中心的消息详情页面的属性
 */
public class ViewNoticeDetailEventProperty implements ShenCeEventProperty {

    /**
     * Kept as a string and sent unchanged; a null id gives an object without the noticeId key.
     */
    private String noticeId;

    public ViewNoticeDetailEventProperty(String noticeId) {
        this.noticeId = noticeId;
    }

    @Override
    public JSONObject toJsonObject() {
        // For example, an id of "42" yields {"noticeId":"42"}.
        JSONObject properties = new JSONObject();
        try {

            //消息id
            properties.put("noticeId", noticeId);

        } catch (JSONException e) {
            if(LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        }catch (Throwable e){}
        return properties;
    }
}
