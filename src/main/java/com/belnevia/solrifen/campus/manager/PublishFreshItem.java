/*
 * Holds the fields of a post being published and, in its full constructor, copies them into a
 * string-keyed map that getPara returns. The map is filled only once, there: later setters change
 * the fields but not the map, and the no-argument constructor leaves the map empty.
 */
package com.belnevia.solrifen.campus.manager;

import android.text.TextUtils;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.model.AtPeople;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ListUtils;

public class PublishFreshItem {
    public List<AtPeople> atUsers;
    /**
     * Sized for the seven entries the full constructor puts.
     */
    private Map<String, Object> para = new HashMap<>(7);
    public String content;
    public String circleId;
    public String imgUrls = "";
    private String taskId;
    public String smallVideoUrl;
    public FreshCustomRes customRes;


    public PublishFreshItem() {
    }

    public PublishFreshItem(String taskId, String content, String circleId, List<String> imgUrls, FreshCustomRes customRes, String smallVideoUrl, List<AtPeople> atUsers) {
        this.taskId = taskId;
        this.content = content;
        this.circleId = circleId;
        this.customRes = customRes;
        this.smallVideoUrl = smallVideoUrl;
        this.atUsers = atUsers;
        // Joins the list with commas and no trailing comma, so ["a", "b", "c"] gives "a,b,c". When
        // ListUtils.isEmpty reports the list empty, imgUrls stays the empty string.
        if (!ListUtils.isEmpty(imgUrls)) {
            String imgs = "";
            for (int i = 0;
                    i < imgUrls.size();
                    i++) {
                imgs += imgUrls.get(i);
                if (i != imgUrls.size() - 1) {
                    imgs += ",";
                }
            }
            this.imgUrls = imgs;
        }
        // Each value is read from the fields just set, so the map reflects the constructor
        // arguments, with imgUrls in its joined form.
        para.put("content", this.content);
        para.put("circleId", this.circleId);
        para.put("taskId", getTaskId());
        para.put("imgUrls", TextUtils.isEmpty(this.imgUrls) ? "" : this.imgUrls);
        para.put("customRes", this.customRes);
        para.put("smallVideoUrl", this.smallVideoUrl);
        para.put("atUsers", this.atUsers);
    }

    public Map<String, Object> getPara() {
        return para;
    }

    public void setPara(Map<String, Object> para) {
        this.para = para;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getTaskId() {
        return taskId;
    }
}
