package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 租户配置：各服务地址与开关，均以字符串下发
 */
public class TenantConfigVo {

    public String name;//学校名称
    public String shortName;//学校简称
    public String idsUrl;//统一身份认证地址
    public String ampUrl;//应用中心地址
    public String ampUrl2;//第二应用中心地址
    public String priorityUrl;//"1" 表示优先使用 ampUrl
    public String appId;
    public String msgUrl;//消息服务地址
    public String msgAccessToken;//消息服务令牌
    public String msgAppId;//消息服务应用Id
    public String tenantCode;//学校编码
    public String yktBalanceUrl;//一卡通余额地址
    public String yktQrCodeUrl;//一卡通付款码地址
    public String yktTransferUrl;//一卡通圈存地址
    public String xykUrl;//一卡通页面地址
    public String scheduleOpenUrl;//课表页面地址
    public String scheduleDataUrl;//课表数据地址
    public String modifyPassUrl;//修改密码地址
    public String modifyPassSuccessUrl;//修改密码成功页地址
    public String modifyPassDescr;//修改密码说明
    public String iRobotUrl;//问答机器人地址
    public String isIdsProxy;
    public String zgAppKey;
    public String isNeedAlias;//是否需要昵称
    public String circleShowType;
    public String isShowHotList;//是否显示红人榜
    public String likeBtnSpace;
    public String appStyleResUrl;//底部导航样式资源地址
    public String appStyleVersionId;//底部导航样式版本
}
