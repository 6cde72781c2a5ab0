package com.belnevia.solrifen.campus.mvp.view.app;

import com.module.basis.ui.mvp.IBaseCommView;

/**
 * 启动页视图
 */
public interface IWelcomeView extends IBaseCommView {
}
