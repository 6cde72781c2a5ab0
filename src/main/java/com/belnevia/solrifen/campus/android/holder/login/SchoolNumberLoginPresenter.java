/*
 * Validates login input on the calling thread and shows a toast for the first empty field. Valid
 * input goes to a background thread for the network login. The outcome is then passed to
 * IdsLoginPresenter. getHolder creates both the holder and that presenter, so login depends on
 * getHolder having run. startShow starts the boot guide for the login page, using the view's
 * activity.
 */
package com.belnevia.solrifen.campus.android.holder.login;

import android.text.TextUtils;

import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.mvp.BaseCommHolderPresenter;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.mvp.model.net.UserProtocol;
import com.belnevia.solrifen.campus.mvp.presenter.app.IdsLoginPresenter;

public class SchoolNumberLoginPresenter extends BaseCommHolderPresenter<ISchoolNumberLoginView, SchoolNumberLoginHolder> {


    /**
     * Stays null until getHolder assigns it.
     */
    private IdsLoginPresenter mIdsLoginPresenter;

    @Override
    protected SchoolNumberLoginHolder getHolder() {
        mIdsLoginPresenter = new IdsLoginPresenter();
        return new SchoolNumberLoginHolder(this);
    }

    @Override
    protected void startShow() {
        SystemBootManager.getInstance().bootGuide(SystemBootManager.LOGIN_PAGE_OPEN, mView.getPageActivity());
    }

    public void login(final String number, final String password) {
        // An empty result means the input is valid. The number is checked first, so when both
        // fields are empty only the number prompt appears.
        String result = "";
        if (TextUtils.isEmpty(number)) {
            result = "请输入邮箱账号";
        } else if (TextUtils.isEmpty(password)) {
            result = "请输入密码";
        }

        if (!TextUtils.isEmpty(result)) {
            UIUtils.showToastSafe(result);
        } else {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    UserProtocol userProtocol = new UserProtocol();
                    String accessToken = userProtocol.schoolNumberLogin(number, password);
                    // Codes 200 and 0 count as success. On any other code, the string returned by
                    // schoolNumberLogin is shown as the toast message.
                    if (userProtocol.mLastRequestCode == 200 || userProtocol.mLastRequestCode == 0) {
                        // The credentials are stored before the token is processed.
                        mIdsLoginPresenter.setLoginInfo(number, password);
                        mIdsLoginPresenter.processLoginResult(accessToken, true);
                    } else {
                        UIUtils.showToastSafe(accessToken);
                        mIdsLoginPresenter.processLoginFailureResult();
                    }
                }
            });
        }
    }
}
