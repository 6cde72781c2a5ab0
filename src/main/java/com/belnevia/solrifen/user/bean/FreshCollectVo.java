package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;

/**
 * 我的收藏中的一项：收藏时间、动态及其删除状态（DISABLE 表示已删除）
 */
public class FreshCollectVo {

    private String collectTime;//收藏时间
    private long timeValue;//时间值，用于分页
    private FreshItem fresh;//收藏的动态
    private String freshDeleteStatus;//动态删除状态

    public String getCollectTime() {
        return collectTime;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public FreshItem getFresh() {
        return fresh;
    }

    public String getFreshDeleteStatus() {
        return freshDeleteStatus;
    }
}
