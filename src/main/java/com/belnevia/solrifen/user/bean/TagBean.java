package com.belnevia.solrifen.user.bean;

/**
 * 发布页可选的圈子标签；status 大于 0 表示选中
 */
public class TagBean {

    private String tagId;//圈子Id
    private String tagName;//圈子名称
    private int status;//选中状态

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
