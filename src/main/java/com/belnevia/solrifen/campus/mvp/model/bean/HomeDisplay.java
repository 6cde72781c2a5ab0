package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页展示配置：海报、专题、右上角快捷菜单和频道圈子
 */
public class HomeDisplay {

    public String bannerId;//推荐页海报Id
    public String topicId;//推荐页专题Id
    public ArrayList<HomeDisplayItemInfo> displayItems;//快捷菜单
    public List<Circle> newCircles;//频道
}
