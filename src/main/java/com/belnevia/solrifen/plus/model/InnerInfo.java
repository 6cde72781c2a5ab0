package com.belnevia.solrifen.plus.model;

import com.module.basis.util.sp.SPCacheUtil;

/**
 * 站内信，保存在本地数据库 INNER_INFO 表中，按用户区分
 */
public class InnerInfo {

    private Long id;
    private String title;
    private String content;
    private String linkUrl;//点击打开的链接，为空时不可点
    private long timeValue;//发送时间（毫秒）
    /**
     * The user the message belongs to. The server does not send it, so a message built from an
     * answer belongs to the user logged in at that time.
     */
    private String userId = SPCacheUtil.getString("user_id", "");

    public InnerInfo(Long id, String title, String content, String linkUrl, long timeValue, String userId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.timeValue = timeValue;
        this.userId = userId;
    }

    public InnerInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
