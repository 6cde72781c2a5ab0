package com.belnevia.solrifen.campus.mvp.view.app;

import com.module.basis.ui.mvp.IBaseCommView;

/**
 * 引导页视图
 */
public interface IGuideView extends IBaseCommView {

    /**
     * 已登录则离开引导页
     */
    void checkIsLogin();
}
