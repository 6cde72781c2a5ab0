/*
 * Sends the login screen's network calls: requesting a verification code for a phone number,
 * logging in with an external account, finishing login for an already bound account, and two entry
 * paths driven by a configured tenant id. Each method sends one request through executeWrapper and
 * reacts in a ResultObserver callback. alreadyBindLogin takes the longest path. It sets the
 * tenant, stores the login ticket and user ids, and fetches the profile on a pool thread. It then
 * returns to the main thread to set SystemManager's global login flags and open HomeActivity.
 * Tenant state set through SystemManager is read again later in the same flow, so the tenant step
 * has to come first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.activity.SchoolSelectActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.LoginEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.net.UserProtocol;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.model.LoginResult;
import com.belnevia.solrifen.plus.ui.login.MultiLoginContract;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;

import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * Listens to user actions from the UI ({@link MultiLoginFragment}), retrieves the data and updates the
 * UI as required.
 */
public class MultiLoginPresenter extends BasePresenter<MultiLoginContract.View> implements MultiLoginContract.Presenter {

    public MultiLoginPresenter(@NonNull MultiLoginContract.View view) {
        this.view = view;
    }


    /**
     * The observer is untyped, so the cast to CountDown in onNextDo is where a response of another
     * type would fail.
     */
    @Override
    public void sendValidCode(String phone) {
        HashMap<String, String> paramsMap = new HashMap<>();

        try {
            // Uses the same DesCipher key as the token encryption in alreadyBindLogin.
            phone = DesCipher.encryptDes(phone, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        paramsMap.put("mobile", phone);

        executeWrapper(userApi.sendValidCode(paramsMap), new ResultObserver() {
            @Override
            public void onNextDo(Object o) {
                showCountDown((CountDown) o);
            }

            public void showCountDown(CountDown countDown) {
                if (view != null) view.checkValidCodeStatus(countDown);
            }

            @Override
            public void onError(Throwable t) {
                // super.onError is kept so the base observer's handling runs before the alert, and
                // the alert is shown only while a view is attached.
                super.onError(t);
                if (view != null) alertApiErrorMsg(view, t);
            }
        });
    }

    @Override
    public void thirdLogin(String loginId, String loginToken, final String loginType) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("loginId", loginId);
        paramsMap.put("loginToken", loginToken);
        paramsMap.put("loginType", loginType);

        executeWrapper(userApi.thirdLogin(paramsMap), new ResultObserver<LoginResult>() {
            @Override
            public void onNextDo(LoginResult loginResult) {
                // Tracking happens only while a view is attached, so a login that completes after
                // the screen is gone is not recorded.
                if (view != null) {
                    view.loginSuccess(loginType, loginResult);
                    String loginWay = "";
                    if ("1".equals(loginType)) {
                        loginWay = "QQ";
                    } else if ("2".equals(loginType)) {
                        loginWay = "微信";
                    } else if ("3".equals(loginType)) {
                        loginWay = "手机号";
                    }

                    // The second LoginEventProperty argument marks the outcome: "是" here on
                    // success and "否" in onError, with the same label mapping.
                    ShenCeHelper.track(ShenCeEvent.LOGIN.getActionName(), new LoginEventProperty(loginWay, "是").toJsonObject());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (view != null) {
                    alertApiErrorMsg(view, t);
                    // The progress dialog is closed here on failure, while the success branch of
                    // this method leaves it open.
                    MessageManager.closeProgressDialog();

                    String loginWay = "";
                    if ("1".equals(loginType)) {
                        loginWay = "QQ";
                    } else if ("2".equals(loginType)) {
                        loginWay = "微信";
                    } else if ("3".equals(loginType)) {
                        loginWay = "手机号";
                    }

                    ShenCeHelper.track(ShenCeEvent.LOGIN.getActionName(), new LoginEventProperty(loginWay, "否").toJsonObject());
                }
            }
        });
    }

    @Override
    public void alreadyBindLogin(final LoginResult loginResult) {
        executeWrapper(userApi.getTenantInfo(loginResult.getTenantId()), new ResultObserver<List<TenantInfo>>() {
            @Override
            public void onNextDo(List<TenantInfo> tenantInfoList) {
                if (!tenantInfoList.isEmpty()) {
                    SystemManager.initTenantInfoAndConfigWhenTenantChange(tenantInfoList.get(0));
                }
                ActivityResolver.reset();

                // The ticket is saved only when present. The tenant read next is the one set just
                // above, so this block must stay after that step. For a "NOTCLOUD" tenant and a
                // ticket starting with "TGT-", the prefix is stripped and the rest is
                // DES-encrypted twice with the same key before it is cached as user_token:
                // "TGT-abc" is stored as encrypt(encrypt("abc")).
                if (!TextUtils.isEmpty(loginResult.getTgc())) {
                    ActivityResolver.saveTgc(loginResult.getTgc());
                    TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
                    if (tenantInfo != null && "NOTCLOUD".equals(tenantInfo.joinType) && loginResult.getTgc().startsWith("TGT-")) {
                        CacheFactory.refresSpCache("user_token", String.class, DesCipher.encryptDes(DesCipher.encryptDes(loginResult.getTgc().replace("TGT-", ""), "DES_KEY_PLACEHOLDER"), "DES_KEY_PLACEHOLDER"));
                    }
                }
                // Marks the user as logged in and not a visitor. apply() updates the in-memory
                // preferences at once and writes to disk asynchronously.
                SPCacheUtil.getSharedPreferences().edit()
                        .putString("user_id", loginResult.getUserId())
                        .putString("open_id", loginResult.getOpenId())
                        .putBoolean("is_vister", false)
                        .putBoolean("is_login", true)
                        .apply();

                // getUserProfile returns the response string directly, so this blocking call runs
                // on the long pool instead of the main thread.
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        UserProtocol userProtocol = new UserProtocol();
                        String response = userProtocol.getUserProfile(false);
                        if (!StringUtils.isEmpty(response)) {
                            final LoginUserInfo userInfo = JSON.parseObject(response, LoginUserInfo.class);
                            // Caches under "stuent" whether the role is exactly "STUDENT".
                            // Comparing from the constant side makes a null role give false
                            // instead of throwing.
                            CacheFactory.refresSpCache("stuent", boolean.class, "STUDENT".equals(userInfo.userRole));

                            // Global flags, the dialog and navigation are handled on the main
                            // thread. The dialog is closed both here and in the empty-response
                            // branch below.
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageManager.closeProgressDialog();
                                    //标示是否为用户登录登出下的退出状态
                                    SystemManager.mReLoginFlag = true;
                                    SystemManager.mLogoutFlag = false;

                                    SystemManager.getInstance().loginSuccess();


                                    if (view != null) {
                                        // Assumes the view is a MultiLoginFragment, because the
                                        // Activity is taken from it.
                                        Activity activity = ((MultiLoginFragment) view).getActivity();
                                        Intent intent = new Intent(activity, HomeActivity.class);
                                        // CLEAR_TOP together with finish() brings HomeActivity to
                                        // the top and closes the login screen. The guide and
                                        // school selection screens are then finished through their
                                        // static instances, and those references are set to null.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        activity.finish();
                                        PublishFreshManager.getInstance().buildErrorPublishTask();
                                        if (GuideActivity.mInstance != null) {
                                            GuideActivity.mInstance.finish();
                                            GuideActivity.mInstance = null;
                                        }
                                        if (SchoolSelectActivity.mInstance != null) {
                                            SchoolSelectActivity.mInstance.finish();
                                            SchoolSelectActivity.mInstance = null;
                                        }
                                    }
                                }
                            });
                        } else {
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageManager.closeProgressDialog();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void packageAloneLogin() {
        String tentId = ModuleCommImpl.getInstance().getTenantId();
        if (!TextUtils.isEmpty(tentId)) {
            executeWrapper(userApi.getTenantInfo(tentId), new ResultObserver<List<TenantInfo>>() {
                @Override
                public void onNextDo(List<TenantInfo> tenantInfoList) {
                    if (!tenantInfoList.isEmpty()) {
                        TenantInfo tenantInfo = tenantInfoList.get(0);
                        SystemManager.initTenantInfoAndConfigWhenTenantChange(tenantInfo);
                        if (view != null) {
                            Activity activity = ((MultiLoginFragment) view).getActivity();
                            Intent intent = new Intent(activity, IdsLoginActivity.class);
                            intent.putExtra("click_type", GuideActivity.CLICK_TYPE_LOGIN);
                            intent.putExtra("loginType", tenantInfo.joinType);
                            intent.putExtra("loginName", tenantInfo.name);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            view.alertWarn("没有配置租户id");
        }
    }

    @Override
    public void packageAloneMediaLogin() {
        String tentId = ModuleCommImpl.getInstance().getTenantId();
        if (!TextUtils.isEmpty(tentId)) {
            executeWrapper(userApi.getTenantInfo(tentId), new ResultObserver<List<TenantInfo>>() {
                @Override
                public void onNextDo(List<TenantInfo> tenantInfoList) {
                    if (!tenantInfoList.isEmpty()) {
                        TenantInfo tenantInfo = tenantInfoList.get(0);
                        SystemManager.initTenantInfoAndConfigWhenTenantChange(tenantInfo);
                        PageHelper.open(FragmentConfigEnum.school_number_login);
                    }
                }
            });
        } else {
            view.alertWarn("没有配置租户id");
        }
    }
}
