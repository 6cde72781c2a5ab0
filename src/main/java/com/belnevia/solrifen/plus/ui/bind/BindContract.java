/*
 * Defines how the phone-binding screen and its presenter talk to each other. The presenter
 * receives a phone number to send a verification code, or a number plus SMS code to bind. It
 * answers through the view's success, failure and countdown callbacks.
 */
package com.belnevia.solrifen.plus.ui.bind;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.CountDown;

public interface BindContract {
    interface View extends IBaseView {

        /**
         * 绑定手机号成功
         */
        void bindSuccess(BindAccount bindAccount);

        /**
         * 绑定手机号失败
         */
        void bindFail(String errMsg);

        /**
         * 校验倒数验证码
         */
        public void checkValidCodeStatus(CountDown countDown);
    }

    interface Presenter extends IBasePresenter<View> {
        void accountBind(String phoneNum, String smsCode);

        /**
         * 发送验证码
         */
        public void sendBindValidCode(String phoneNum);
    }
}
