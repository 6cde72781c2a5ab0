/*
 * Binds a mobile number to the current account in two steps. sendBindValidCode requests a
 * verification code and gives the view the countdown it returns. accountBind then submits number
 * and code as a bind of type "3". Both go through executeWrapper, and callbacks check mView for
 * null since detach clears it.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.ui.bind.BindContract;

import java.util.HashMap;

public class BindPresenter extends BasePresenter<BindContract.View> implements
        BindContract.Presenter {

    public BindPresenter(@NonNull BindContract.View view) {
        mView = view;
    }

    @Override
    public void sendBindValidCode(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        executeWrapper(userApi.sendBindValidCode(params),
                new ResultObserver<CountDown>() {
                    @Override
                    public void onNextDo(CountDown countDown) {
                        if(null != mView) {
                            mView.checkValidCodeStatus(countDown);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(null != mView) {
                            alertApiErrorMsg(mView, e);
                        }
                    }
                });
    }

    @Override
    public void accountBind(String mobile, String validCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bindId", mobile);
        params.put("bindToken", validCode);
        // Uses the same accountBind endpoint as third-party bindings: the number is the bind id
        // and the code is the bind token.
        params.put("bindType", "3");
        executeWrapper(userApi.accountBind(params),
                new ResultObserver<BindAccount>() {
                    @Override
                    public void onNextDo(BindAccount thirdAccount) {
                        if(null != mView) {
                           mView.bindSuccess(thirdAccount);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(null != mView) {
                            // A failure here reaches the view as text through bindFail rather than
                            // as an alert. getApiErrorMsg resolves on ResultObserver.
                            mView.bindFail(getApiErrorMsg(e));
                        }
                    }
                });
    }

}
