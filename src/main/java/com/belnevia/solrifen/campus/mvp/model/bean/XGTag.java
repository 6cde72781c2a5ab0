package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 租户的推送标签
 */
public class XGTag {

    public String tagId;
    public String tagName;
    public String groupId;//推送分组，用作推送 tag
}
