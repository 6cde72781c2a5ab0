/*
 * Pairs the login view with its presenter: the presenter takes login and code requests, and the
 * view gets results through loginSuccess and checkValidCodeStatus.
 */
package com.belnevia.solrifen.plus.ui.login;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.model.LoginResult;

public interface MultiLoginContract {
    interface View extends IBaseView {

        void loginSuccess(String type, LoginResult loginResult);

        void checkValidCodeStatus(CountDown countDown);
    }

    interface Presenter extends IBasePresenter<View> {
        void alreadyBindLogin(LoginResult loginResult);

        void sendValidCode(String phoneNum);

        /**
         * MultiLoginFragment also uses this for phone login, passing the number as id and the SMS
         * code as token.
         */
        void thirdLogin(String id, String token, String loginType);

        void packageAloneLogin();

        void packageAloneMediaLogin();
    }
}
