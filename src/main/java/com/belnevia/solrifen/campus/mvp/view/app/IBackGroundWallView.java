package com.belnevia.solrifen.campus.mvp.view.app;

import com.module.basis.ui.mvp.IBaseCommView;

/**
 * 背景墙编辑页视图
 */
public interface IBackGroundWallView extends IBaseCommView {

    void refreshTenant(String tenantList);
}
