package com.belnevia.solrifen.plus.ui.settings;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 设置页：各项设置在页面内完成，视图与 Presenter 之间没有额外的方法。
 */
public interface SettingsContract {
    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }
}
