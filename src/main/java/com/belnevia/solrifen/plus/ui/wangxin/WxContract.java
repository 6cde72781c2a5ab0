/*
 * Pairs a presenter that loads discover data and server inner info with a view that receives the
 * Discover result through initDiscover.
 */
package com.belnevia.solrifen.plus.ui.wangxin;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Discover;

public interface WxContract {

    interface Presenter extends IBasePresenter<View> {

        void getDiscover();

        void getInnerInfoFromServer();
    }

    interface View extends IBaseView {

        void initDiscover(Discover discover);
    }
}
