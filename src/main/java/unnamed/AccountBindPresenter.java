/*
 * Presenter for the account-binding screen. It lists the linked third-party accounts, binds one
 * from an id, token and type, and unbinds one by type. Each request goes through the inherited
 * executeWrapper, which runs it off the main thread, unwraps the response and hands the payload to
 * a ResultObserver on the main thread. Bind outcomes, success or failure, are also sent to an
 * analytics tracker for bind types "1" and "2".
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.mvp.base.track.shence.BindAccountEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.ThirdAccount;
import com.belnevia.solrifen.plus.ui.accountbind.AccountBindContract;

import java.util.HashMap;
import java.util.List;

public class AccountBindPresenter extends BasePresenter<AccountBindContract.View> implements
        AccountBindContract.Presenter {

    /**
     * Sets only mView. The inherited view field stays null unless attachView is called later.
     */
    public AccountBindPresenter(@NonNull AccountBindContract.View view) {
        mView = view;
    }

    @Override
    public void thirdAccountList() {
        // The unwrapped list is passed to showAccount as is.
        executeWrapper(userApi.thirdAccountList(),
                new ResultObserver<List<ThirdAccount>>() {
                    @Override
                    public void onNextDo(List<ThirdAccount> thirdAccountList) {
                        mView.showAccount(thirdAccountList);
                    }
                });
    }

    @Override
    public void accountBind(final String bindId, final String bindToken, final String bindType) {
        // The three values are sent as a string map. bindType also picks the tracking label below,
        // and on success it is handed back to the view so it knows which entry changed.
        HashMap<String, String> params = new HashMap<>();
        params.put("bindId", bindId);
        params.put("bindToken", bindToken);
        params.put("bindType", bindType);
        executeWrapper(userApi.accountBind(params),
                new ResultObserver<BindAccount>() {
                    @Override
                    public void onNextDo(BindAccount thirdAccount) {
                        if(null != mView) {
                            mView.alertSuccess("绑定成功");
                            mView.bindSuccess(bindType, thirdAccount);
                            // Only types "1" and "2" are tracked, each with its own platform label
                            // and a yes flag. Any other bind type succeeds without an event.
                            if ("1".equals(bindType)) {
                                ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(), new BindAccountEventProperty("QQ", "是").toJsonObject());
                            } else if ("2".equals(bindType)) {
                                ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(), new BindAccountEventProperty("微信", "是").toJsonObject());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs before the view alert. The
                        // failure is then tracked with the same two labels and a no flag.
                        super.onError(e);
                        if(null != mView) {
                           alertApiErrorMsg(mView, e);
                           if ("1".equals(bindType)) {
                               ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(), new BindAccountEventProperty("QQ", "否").toJsonObject());
                           } else if ("2".equals(bindType)) {
                               ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(), new BindAccountEventProperty("微信", "否").toJsonObject());
                           }
                        }
                    }
                });
    }

    @Override
    public void accountUnBind(final String bindType) {
        // Unbinding needs only the type, which unBindSuccess reuses so the view can clear that
        // entry. Failures show the API error text and are not tracked.
        HashMap<String, String> params = new HashMap<>();
        params.put("bindType", bindType);
        executeWrapper(userApi.accountUnBind(params),
                new ResultObserver<Object>() {
                    @Override
                    public void onNextDo(Object t) {
                        if(null != mView) {
                            mView.alertSuccess("解绑成功");
                            mView.unBindSuccess(bindType);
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
}
