package com.belnevia.solrifen.campus.mvp.view.app;

import com.module.basis.ui.mvp.IBaseCommView;

/**
 * 普通网页（不带 Cordova）视图
 */
public interface IBrowseNormalPageView extends IBaseCommView {

    /**
     * 开始显示页面
     */
    void show();

    void loadUrl(String url);
}
