/*
 * Converts a video source code and a result flag into two labelled entries, "source" and "result",
 * in a JSONObject.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVideoEventProperty implements ShenCeEventProperty {
    /**
     * 视频来源，1：上传；2：拍摄
     */
    private int videoSource;
    private boolean isResult;

    public SendVideoEventProperty(int videoSource, boolean isResult) {
        this.videoSource = videoSource;
        this.isResult = isResult;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // Only 1 maps to the upload label; 2 and any other value, such as 0 or -1, map to the
            // recording label.
            object.put("source", videoSource == 1 ? "上传" : "拍摄");
            // The flag becomes the success or failure label, matching the "result" key in
            // PostSthNewEventProperty.
            object.put("result", isResult ? "成功" : "失败");
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
