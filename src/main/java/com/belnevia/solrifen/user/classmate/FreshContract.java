/*
 * Declares a single request and reply pair: the presenter loads one fresh item by id, and the view
 * receives that item together with a result string.
 */
package com.belnevia.solrifen.user.classmate;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

public interface FreshContract {

    interface Presenter extends IBasePresenter<View> {
        void getFreshDetail(String freshId);
    }

    interface View extends IBaseView {
        void showFreshDetail(FreshItem freshItem, String result);
    }

}
