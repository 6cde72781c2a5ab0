/*
 * Declares the view and presenter pair for a home page that can be hidden: the presenter checks or
 * updates the hidden flag for a uid, and the view shows it or confirms the update.
 */
package com.belnevia.solrifen.user.homepage;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

public interface HomePageContract {
    interface View extends IBaseView{
        void showIsConceal(boolean isConceal);
        void isUpdateConcealSucess();
    }

    interface Presenter extends IBasePresenter<View>{
        void checkIsConceal(String uid); //是否隐藏该页
        void updateConceal(String uid, String ifConceal);
    }
}
