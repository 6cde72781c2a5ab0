/*
 * Holds share SDK settings in static fields. BasisApplication.onCreate overwrites the icon, the
 * name and the Weibo, QQ and WeChat keys from AppConfig, so the initial values last only until
 * then.
 */
package com.module.basis.comm.publicclazz;

public class ShareConfig {

    // -------QQ空间分享-------
	public static int APP_ICON;
	public static String APP_NAME;
	public static String APP_LOGO;

    // 新浪微博 App Key
    public static String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    // 回调地址
    public static final String REDIRECT_URL = "http://www.app.example/";
    // 权限范围
    public static final String SCOPE = "all";

    // QQ
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";

    // Wechat
    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final int SHARE_WORK_WECHAT = 0;
    public static final int SHARE_WORK_WECHAT_FRIEND = 1;
}
