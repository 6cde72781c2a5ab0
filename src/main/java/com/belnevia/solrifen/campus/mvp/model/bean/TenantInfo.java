package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 租户（学校）
 */
public class TenantInfo {

    public String id;//租户Id
    public String name;//学校名称
    public String shortName;//学校简称
    public String img;//学校图标
    public String tenantNameImg;//学校名称图片
    public String tenantCode;//学校编码
    public String joinType;//接入方式: CLOUD NOTCLOUD
    public String idsUrl;//统一身份认证地址
    public String ampUrl;//应用中心地址
    public String ampUrl2;//第二应用中心地址
    public String priorityUrl;//"1" 表示优先使用 ampUrl
    public String appId;
    public String isIdsProxy;
    public String taskUrl;//任务中心地址

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getJoinType() {
        return joinType;
    }

    public String getIdsUrl() {
        return idsUrl;
    }

    public String getAmpUrl() {
        return ampUrl;
    }

    public String getAmpUrl2() {
        return ampUrl2;
    }

    public String getPriorityUrl() {
        return priorityUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getIsIdsProxy() {
        return isIdsProxy;
    }

    public String getTaskUrl() {
        return taskUrl;
    }
}
