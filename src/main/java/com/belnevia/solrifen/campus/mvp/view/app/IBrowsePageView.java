package com.belnevia.solrifen.campus.mvp.view.app;

import com.module.basis.ui.mvp.IBaseCommView;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;

/**
 * H5 浏览页视图
 */
public interface IBrowsePageView extends IBaseCommView {

    CordovaHolder getCordovaHolder();

    /**
     * 开始显示页面
     */
    void show();
}
