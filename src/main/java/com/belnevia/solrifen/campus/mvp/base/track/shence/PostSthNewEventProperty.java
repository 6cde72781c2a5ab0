/*
 * Turns the outcome of a post into a JSONObject with seven entries. Two booleans and the video
 * string are converted to fixed labels, and the other values pass through as given. The
 * constructor only stores its arguments; all conversion happens in toJsonObject.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import android.text.TextUtils;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同学圈点击发表
  */
public class PostSthNewEventProperty implements ShenCeEventProperty {
    private String circleName, circleId;
    private boolean hasContent;
    /**
     *  是 ，否
     */
    private String hasLink;
    private int picNums;
    /**
     *  是 ，否
     */
    private String hasVideo;
    /**
     * 发表成功 ，发表失败
     */
    private boolean isSuccess;

    /**
     * @param hasVideo  not null 表示有视频
     */
    public PostSthNewEventProperty(String circleName, String circleId, boolean hasContent, String hasLink,
                                   int picNums, String hasVideo, boolean isSuccess) {
        this.circleName = circleName;
        this.circleId = circleId;
        this.hasContent = hasContent;
        this.hasLink = hasLink;
        this.picNums = picNums;
        this.hasVideo = hasVideo;
        this.isSuccess = isSuccess;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("circleName", circleName);
            object.put("circleId", circleId);
            // hasContent true becomes the yes label and false the no label; hasLink is not
            // converted, so the caller must already pass a label.
            object.put("hasContent", hasContent ? "是" : "否");
            object.put("hasLink", hasLink);
            object.put("picNums", picNums);
            // Both null and an empty string count as no video: for example, hasVideo "" yields the
            // no label, while any non-empty string yields the yes label.
            object.put("hasVideo", TextUtils.isEmpty(hasVideo) ? "否" : "是");
            // The success flag is sent under "result", not under its field name.
            object.put("result", isSuccess ? "成功" : "失败");
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        } finally {
            return object;
        }
    }
}
