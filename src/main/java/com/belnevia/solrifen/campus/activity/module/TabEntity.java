package com.belnevia.solrifen.campus.activity.module;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.flyco.tablayout.listener.CustomTabEntity;

import unnamed.PathConstants;

/**
 * 底部导航的一个页签：图标来自资源，或来自下载的导航样式（tab/theme 目录下的图片和颜色）
 */
public class TabEntity implements CustomTabEntity {

    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    /**
     * 样式目录中的图片文件名与文字颜色，type 为 1 表示来自磁盘
     */
    private String selectedPath;
    private String unSelectedPath;
    private String normalColor;
    private String selectColor;
    private int type;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    public TabEntity(String title, String selectedPath, String unSelectedPath, String normalColor, String selectColor, int type) {
        this.title = title;
        this.selectedPath = selectedPath;
        this.unSelectedPath = unSelectedPath;
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        this.type = type;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    @Override
    public Drawable getTabSelectedDrawable() {
        return loadDrawable(selectedPath);
    }

    @Override
    public Drawable getTabUnselectedDrawable() {
        return loadDrawable(unSelectedPath);
    }

    @Override
    public Integer getTabSelectedTextColor() {
        return parseColor(selectColor);
    }

    @Override
    public Integer getTabUnselectedTextColor() {
        return parseColor(normalColor);
    }

    private Drawable loadDrawable(String name) {
        if (type != 1 || TextUtils.isEmpty(name)) {
            return null;
        }
        return Drawable.createFromPath(PathConstants.tabJsDir + "theme/" + name);
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
