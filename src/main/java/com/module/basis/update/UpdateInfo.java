package com.module.basis.update;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 版本检查结果（/v3/version/check 的data）
 */
public class UpdateInfo {
    /** 当前已是最新版本 */
    @JSONField(name = "isNewest")
    private boolean newest;
    /** 新版本名称 */
    private String versionName;
    /** 安装包地址 */
    private String downloadUrl;
    /** 更新说明 */
    private String description;
    /** 是否必须更新 */
    @JSONField(name = "isForce")
    private boolean force;

    @JSONField(name = "isNewest")
    public boolean isNewest() {
        return newest;
    }

    @JSONField(name = "isNewest")
    public void setNewest(boolean newest) {
        this.newest = newest;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JSONField(name = "isForce")
    public boolean isForce() {
        return force;
    }

    @JSONField(name = "isForce")
    public void setForce(boolean force) {
        this.force = force;
    }
}
