/*
 * Groups nullable settings for a bottom tab bar: a background image, the unselected and selected
 * text colours, and one SingleRes normal/select pair for each of five tabs named main, circle,
 * service, msg and mine. Any field may be null, so readers must check each one before use.
 */
package com.belnevia.solrifen.user.bean;

import android.support.annotation.Nullable;

public class TabResBean {
    @Nullable
    private String bgImage;//底部导航栏背景图
    @Nullable
    private String nColor;//底部文字未选正常颜色
    @Nullable
    private String sColor;//底部文字选中颜色
    /**
     * Each SingleRes holds a normal and a select value for one tab.
     */
    @Nullable
    private SingleRes main;
    @Nullable
    private SingleRes circle;
    @Nullable
    private SingleRes service;
    @Nullable
    private SingleRes msg;
    @Nullable
    private SingleRes mine;

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getnColor() {
        return nColor;
    }

    public void setnColor(String nColor) {
        this.nColor = nColor;
    }

    public String getsColor() {
        return sColor;
    }

    public void setsColor(String sColor) {
        this.sColor = sColor;
    }

    public SingleRes getMain() {
        return main;
    }

    public void setMain(SingleRes main) {
        this.main = main;
    }

    public SingleRes getCircle() {
        return circle;
    }

    public void setCircle(SingleRes circle) {
        this.circle = circle;
    }

    public SingleRes getService() {
        return service;
    }

    public void setService(SingleRes service) {
        this.service = service;
    }

    public SingleRes getMsg() {
        return msg;
    }

    public void setMsg(SingleRes msg) {
        this.msg = msg;
    }

    public SingleRes getMine() {
        return mine;
    }

    public void setMine(SingleRes mine) {
        this.mine = mine;
    }
}
