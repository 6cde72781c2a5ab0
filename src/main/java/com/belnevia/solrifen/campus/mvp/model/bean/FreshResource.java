package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

/**
 * 动态引用的资源：资讯、视频、直播、链接
 */
public class FreshResource {

    public String resourceId;//资源Id
    public String resourceType;//资源类型: CONSULT VIDEO LIVE ...
    public String title;//标题
    public String summary;//摘要
    public String imgUrl;//图片，逗号分隔
    public String consultImg;//资讯图片，逗号分隔
    public String consultImgType;//资讯图片样式
    public String originalAuthor;//原作者
    public String localUrl;//站内地址
    public String srcUrl;//原文地址
    public String contentSrcType;//来源类型: ORIGINAL 表示原创
    public String liveState;//直播状态: LIVE LIVEIN LIVEEND
    public String videoAddress;//视频地址
    public String videoShareCode;//视频分享地址

    public String getContentSrcType() {
        return contentSrcType;
    }

    /**
     * The in-site address when there is one, otherwise the original address.
     */
    public String getLocalUrlThenSrcUrl() {
        return TextUtils.isEmpty(localUrl) ? srcUrl : localUrl;
    }
}
