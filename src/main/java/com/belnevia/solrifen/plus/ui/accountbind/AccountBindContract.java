package com.belnevia.solrifen.plus.ui.accountbind;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.ThirdAccount;

import java.util.List;

/**
 * 账号绑定：已绑定的第三方账号、绑定与解绑。
 */
public interface AccountBindContract {
    interface View extends IBaseView {
        void showAccount(List<ThirdAccount> list);

        void bindSuccess(String type, BindAccount account);

        void unBindSuccess(String bindType);
    }

    interface Presenter extends IBasePresenter<View> {
        void thirdAccountList();

        /**
         * bindType: "1" QQ，"2" 微信
         */
        void accountBind(String bindId, String bindToken, String bindType);

        void accountUnBind(String bindType);
    }
}
