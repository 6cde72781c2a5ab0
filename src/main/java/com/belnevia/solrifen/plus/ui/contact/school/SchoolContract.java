/*
 * Pairs a view that is handed a list of UserComplete with a presenter whose added call takes
 * nothing and returns nothing, so any result reaches the screen through the view.
 */
package com.belnevia.solrifen.plus.ui.contact.school;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

public interface SchoolContract {
    interface View extends IBaseView {
        void showCampusMedia(List<UserComplete> users);
    }

    interface Presenter extends IBasePresenter<SchoolContract.View> {
        /**
         * 获取校园号
         */
        void getCampusMedia();
    }
}
