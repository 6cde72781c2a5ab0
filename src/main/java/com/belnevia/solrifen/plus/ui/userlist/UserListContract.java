/*
 * Pairs a view that receives users keyed by strings with a presenter that loads them from a string
 * of open ids.
 */
package com.belnevia.solrifen.plus.ui.userlist;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.HashMap;

public interface UserListContract {

    interface View extends IBaseView {

        void showUserList(HashMap<String, UserComplete> userListHash);
    }

    interface Presenter extends IBasePresenter<View> {

        void getUserList(String openIds);
    }
}
