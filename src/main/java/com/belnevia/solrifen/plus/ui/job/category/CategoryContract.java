package com.belnevia.solrifen.plus.ui.job.category;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 职位类别选择（固定列表，无网络请求）
 */
public interface CategoryContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }
}
