package com.belnevia.solrifen.plus.model;

/**
 * 登录结果：status 1 已绑定可直接进入，2 需要先绑定学校账号
 */
public class LoginResult {

    private int status;//登录状态
    private String userId;//用户Id
    private String openId;//开放Id
    private String tenantId;//租户Id
    private String tgc;//登录票据
    private String tipMsg;//提示信息

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTgc() {
        return tgc;
    }

    public String getTipMsg() {
        return tipMsg;
    }
}
