package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 圈子
 */
public class Circle {

    public String id;//圈子Id
    public String name;//圈子名字
    public String icon;//圈子图标
    public String backgroundImg;//圈子背景图
    public String slogan;//圈子口号
    public int userCount;//已加入人数
    public String bannerId;//圈子海报Id
    public String displayItem;//展示项，含 PUBLISH_BUTTON 时显示发布按钮
    public int dynamic;//新动态数

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
