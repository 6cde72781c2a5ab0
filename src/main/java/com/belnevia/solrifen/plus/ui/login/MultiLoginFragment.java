/*
 * Runs the login screen: phone plus SMS code, WeChat, QQ and two school-account entries. Clicks
 * are checked locally, then handed to MultiLoginPresenter. The presenter answers through two
 * callbacks: checkValidCodeStatus starts a resend countdown, and loginSuccess picks by result
 * status whether to finish the login or ask for a school account. Third-party sign-in goes through
 * ShareSDK, whose callback supplies the user id and token for thirdLogin. The countdown is held in
 * sendValidCodeDisposable, so only one runs at a time.
 */
package com.belnevia.solrifen.plus.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.ui.message.MessageManager;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.SchoolSelectActivity;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.model.LoginResult;
import com.belnevia.solrifen.plus.widget.TitleBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.DialogUtils;
import unnamed.DebugLog;
import unnamed.MultiLoginPresenter;
import unnamed.PhoneUtils;

public class MultiLoginFragment extends MvpFragment implements View.OnClickListener, MultiLoginContract.View {

    /**
     * Login type codes, passed as the loginType argument of thirdLogin.
     */
    public static final String LOGIN_QQ = "1";
    public static final String LOGIN_WECHAT = "2";
    public static final String LOGIN_MOBILE = "3";

    MultiLoginPresenter presenter;

    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_valid_code)
    EditText etValidCode;
    @BindView(R.id.tv_send_valid_code)
    TextView tvSendValidCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_login_wechat)
    TextView tvLoginWechat;
    @BindView(R.id.tv_login_qq)
    TextView tvLoginQq;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_login_student_num)
    TextView tvLoginStudentNum;
    @BindView(R.id.tv_login_school_num)
    TextView tvLoginSchoolNum;

    Disposable sendValidCodeDisposable;

    String phoneNum;//手机号
    String validCode;//验证码

    public static MultiLoginFragment newInstance() {
        return new MultiLoginFragment();
    }

    /**
     * Creates the presenter and also stores it in the inherited mBasePresenter field.
     */
    @Override
    public void inject() {
        presenter = new MultiLoginPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_multi_login;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Standalone package builds hide the title bar's right action, which otherwise opens the
        // contact page set up in initListeners.
        if (ModuleCommImpl.getInstance().isPackageAlone()) {
            titleBar.setRightActionShow(false);
        }

        initListeners();
    }

    private void initListeners() {
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View rightActionView) {
                BrowsePageActivity.open("联系我们", ModuleCommImpl.getInstance().getPageDomain() + "/contactUs/sbs/contactUs.html");
            }
        });

        tvSendValidCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvLoginWechat.setOnClickListener(this);
        tvLoginQq.setOnClickListener(this);
        tvLoginStudentNum.setOnClickListener(this);
        tvLoginSchoolNum.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The phone number must be non-empty and pass PhoneUtils.isValidMobile before a code
            // is requested; the answer arrives in checkValidCodeStatus.
            case R.id.tv_send_valid_code://发送验证码
                phoneNum = etPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    alertWarn(R.string.input_phone_num);
                } else if (!PhoneUtils.isValidMobile(phoneNum)) {
                    alertWarn("手机号格式不正确");
                } else {
                    presenter.sendValidCode(phoneNum);
                }
                break;
            case R.id.tv_login://登录
                // Here the number is trimmed before the same checks, and the code must also be
                // non-empty. Phone login reuses thirdLogin with the number and code in the id and
                // token slots. loginSuccess closes the progress dialog on its tenant-mismatch and
                // status 2 paths.
                phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    alertWarn(R.string.input_phone_num);
                } else if (!PhoneUtils.isValidMobile(phoneNum)) {
                    alertWarn("手机号格式不正确");
                } else {
                    validCode = etValidCode.getText().toString().trim();
                    if (TextUtils.isEmpty(validCode)) {
                        alertWarn("请输入验证码");
                    } else {
                        MessageManager.showProgressDialog("登录中,请稍后...");
                        presenter.thirdLogin(phoneNum, validCode, LOGIN_MOBILE);
                    }
                }

                break;
            case R.id.tv_login_wechat:
                final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // WeChat login stops with a warning when the WeChat client isn't installed.
                if (!platform.isClientValid()) {
                    alertWarn("请先安装微信再进行绑定");
                    return;
                }

                // Any stored authorization is removed first, so the user must authorize again
                // instead of reusing an old token.
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                // On success the platform's stored user id and token go to thirdLogin with
                // LOGIN_WECHAT. Errors and cancels do nothing, and no progress dialog is shown for
                // them.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        DebugLog.debug("ShareSDK", "action=" + i);
                        DebugLog.debug("ShareSDK", hashMap.toString());
                        MessageManager.showProgressDialog("登录中,请稍后...");
                        presenter.thirdLogin(platform.getDb().getUserId(), platform.getDb().getToken(), LOGIN_WECHAT);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                // Starts authorization and the user lookup; the listener is set beforehand so it
                // is in place when results arrive.
                platform.showUser(null);

                break;
            case R.id.tv_login_qq:
                // Same flow as WeChat with LOGIN_QQ, except that there is no installed-client
                // check.
                final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq.isAuthValid()) {
                    qq.removeAccount(true);
                }
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        DebugLog.debug("ShareSDK", "action=" + i);
                        DebugLog.debug("ShareSDK", hashMap.toString());
                        MessageManager.showProgressDialog("登录中,请稍后...");
                        presenter.thirdLogin(platform.getDb().getUserId(), platform.getDb().getToken(), LOGIN_QQ);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                qq.showUser(null);
                break;

            case R.id.tv_login_student_num://学号登录
                // Standalone builds log in through the presenter directly. Other builds open
                // school selection with argument 1; the staff-number entry below passes 4.
                if (ModuleCommImpl.getInstance().isPackageAlone()) {
                    presenter.packageAloneLogin();
                } else {
                    SchoolSelectActivity.openSchoolSelect(mActivity, 1);
                }

                break;

            case R.id.tv_login_school_num://工号登录
                if (ModuleCommImpl.getInstance().isPackageAlone()) {
                    presenter.packageAloneMediaLogin();
                } else {
                    SchoolSelectActivity.openSchoolSelect(mActivity, 4);
                }

                break;
        }
    }

    /**
     * Disables the send-code button and counts down once per second for timeCountdown seconds,
     * then re-enables it. Any earlier timer is disposed first, so two countdowns never update the
     * button together.
     */
    private void countDown(final int timeCountdown) {
        if (sendValidCodeDisposable != null) {
            sendValidCodeDisposable.dispose();
        }
        // interval emits 0, 1, 2, ... starting one second in, and take keeps timeCountdown of
        // them. With 60, ticks 0 to 59 show 59 down to 0, then onComplete restores the button.
        // Results are moved to the main thread because they touch views.
        sendValidCodeDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .take(timeCountdown)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        updateCountdownText((Long) o);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The null check covers the view being gone by the time the timer ends.
                        if (tvSendValidCode != null) {
                            tvSendValidCode.setEnabled(true);
                            tvSendValidCode.setTextColor(Color.parseColor("#52C7CA"));
                            tvSendValidCode.setText("发送验证码");
                        }
                    }

                    // If the button view no longer exists, the timer disposes itself instead of
                    // ticking on.
                    public void updateCountdownText(@NonNull Long tick) {
                        if (tvSendValidCode != null) {
                            tvSendValidCode.setEnabled(false);
                            tvSendValidCode.setTextColor(Color.parseColor("#cccccc"));
                            tvSendValidCode.setText(String.format(Locale.CHINA, "(%ds)重新获取", timeCountdown - tick - 1));
                        } else {
                            if (sendValidCodeDisposable != null) {
                                sendValidCodeDisposable.dispose();
                            }
                        }
                    }
                });

    }

    /**
     * Status 1 finishes the login through alreadyBindLogin. A standalone build first requires the
     * result's tenant to equal its configured tenant id, ignoring case, and an empty configured id
     * counts as a mismatch. Status 2 closes the progress dialog and shows a notice whose button
     * leads to the same school-account login as the student-number entry. Other statuses trigger
     * nothing here.
     */
    @Override
    public void loginSuccess(String type, LoginResult loginResult) {

        if (loginResult.getStatus() == 1) {
            if (ModuleCommImpl.getInstance().isPackageAlone()) {
                String packageAloneTenantId = ModuleCommImpl.getInstance().getTenantId();
                if (!TextUtils.isEmpty(packageAloneTenantId) && packageAloneTenantId.equalsIgnoreCase(loginResult.getTenantId())) {
                    presenter.alreadyBindLogin(loginResult);
                } else {
                    MessageManager.closeProgressDialog();
                    alertWarn("该账号已经绑定其他租户！");
                }
            } else {
                presenter.alreadyBindLogin(loginResult);
            }

        } else if (loginResult.getStatus() == 2) {
            MessageManager.closeProgressDialog();
            DialogUtils.createIKnowDialog(mActivity, "提示", "应校方要求，需绑定学工号才能使用更多功能", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ModuleCommImpl.getInstance().isPackageAlone()) {
                        presenter.packageAloneLogin();
                    } else {
                        SchoolSelectActivity.openSchoolSelect(mActivity, 1);
                    }

                }
            }).show();

        }


    }

    @Override
    public void checkValidCodeStatus(CountDown countDown) {
        // An empty tip message means the code was sent, and the countdown length comes from the
        // server result. A non-empty tip is shown as a warning and no countdown starts.
        if (TextUtils.isEmpty(countDown.getTipMsg())) {
            //code success, countdown
            alertSuccess("验证码发送成功");
            countDown(countDown.getCountdown());
        } else {
            alertWarn(countDown.getTipMsg());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears all WebView cookies every time this screen resumes.
        CookieManager.getInstance().removeAllCookie();
    }
}
