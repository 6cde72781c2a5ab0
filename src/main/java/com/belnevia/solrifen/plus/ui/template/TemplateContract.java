package com.belnevia.solrifen.plus.ui.template;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 模板页：视图与 Presenter 之间没有额外的方法。
 */
public interface TemplateContract {
    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }
}
