package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * 按分类分组的应用：分类名和它下面的应用
 */
public class AppGroupByCategory {

    private String categoryName;
    private List<AppService> apps;
    private String info;

    public AppGroupByCategory() {
    }

    public AppGroupByCategory(String categoryName, List<AppService> apps) {
        this.categoryName = categoryName;
        this.apps = apps;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<AppService> getApps() {
        return apps;
    }

    public void setApps(List<AppService> apps) {
        this.apps = apps;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
