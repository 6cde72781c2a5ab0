package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 启动页广告
 */
public class AdItem {

    public String imgUrl;//广告图片
    public String linkUrl;//点击广告打开的链接
    public int durationLength;//展示时长（秒）
}
