package com.belnevia.solrifen.plus.ui.unknown;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 未知链接页：视图与 Presenter 之间没有额外的方法。
 */
public interface UnknownContract {
    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }
}
