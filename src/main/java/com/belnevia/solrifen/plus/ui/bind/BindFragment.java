/*
 * Lets a user bind a phone number to the account. Clicks validate the phone and code fields, then
 * ask the presenter either to send a verification code or to perform the bind. The presenter
 * answers through checkValidCodeStatus, which may start a once-per-second countdown that disables
 * the send button until it finishes. It also answers through bindSuccess or bindFail, each of
 * which shows a dialog and records a tracking event carrying the outcome. On success, the bound
 * account goes back to the host activity as a result extra before the activity finishes. Only one
 * countdown subscription is kept, so a new countdown replaces any running one.
 */
package com.belnevia.solrifen.plus.ui.bind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.BindAccountEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.widget.TitleBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.BindPresenter;
import unnamed.DialogUtils;
import unnamed.PhoneUtils;

/**
 * ================================================
 * <p>
 * 帐号绑定UI对应的Fragment
 * <p>
 * ================================================
 */
public class BindFragment extends MvpFragment implements View.OnClickListener, BindContract.View {

    /**
     * Extra key under which bindSuccess stores the BindAccount in the result intent handed to the
     * host activity.
     */
    public static final java.lang.String BIND_ACCOUNT = "bindAccount";
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tv_send_valid_code)
    TextView tvSendValidCode;
    @BindView(R.id.et_valid_code)
    EditText etValidCode;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Last trimmed phone number read from the input, overwritten on every click of either button.
     */
    String phoneNum;
    String validCode;
    /**
     * Created in inject() and also stored in mBasePresenter, so the click handlers and the base
     * class use the same presenter.
     */
    BindPresenter presenter;
    /**
     * The running countdown, if any; it is disposed before a new countdown starts and when the
     * button view is no longer bound.
     */
    Disposable sendValidCodeDisposable;

    public static BindFragment newInstance() {
        return new BindFragment();
    }

    @Override
    public void inject() {
        presenter = new BindPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
    }

    private void initListeners() {
        tvSendValidCode.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.tv_send_valid_code:
                // Both buttons check the phone number the same way. Empty input shows the input
                // prompt, and a number that PhoneUtils rejects shows a format warning. In either
                // case the handler returns without calling the presenter.
                phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    alertWarn(R.string.input_phone_num);
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(phoneNum)) {
                    alertWarn("手机号格式不正确");
                    return;
                }
                presenter.sendBindValidCode(phoneNum);
                break;
            case R.id.tv_sure:
                phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    alertWarn(R.string.input_phone_num);
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(phoneNum)) {
                    alertWarn("手机号格式不正确");
                    return;
                }
                // Binding also needs a non-empty code; only emptiness is checked here.
                validCode = etValidCode.getText().toString().trim();
                if (TextUtils.isEmpty(validCode)) {
                    alertWarn("请输入验证码");
                    return;
                }
                presenter.accountBind(phoneNum, validCode);
                break;
        }
    }

    /**
     * Observable.interval emits 0, 1, 2 and so on once per second, and take stops it after
     * timeCountdown values, which are delivered on the main thread. For example, with 60 the first
     * tick arrives after one second showing 59s and the last, tick 59, shows 0s, followed at once
     * by onComplete. Until that first tick the button keeps its previous state.
     */
    private void countDown(final int timeCountdown) {
        // Disposing the previous subscription keeps two countdowns from writing to the same button
        // at once.
        if (sendValidCodeDisposable != null) {
            sendValidCodeDisposable.dispose();
        }
        sendValidCodeDisposable = Observable.interval(1,
                TimeUnit.SECONDS)
                .take(timeCountdown)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        showCountdown((Long) o);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The view field is null once bindings are cleared, so a completion that
                        // arrives after that changes nothing.
                        if (tvSendValidCode != null) {
                            tvSendValidCode.setEnabled(true);
                            tvSendValidCode.setTextColor(Color.parseColor("#52C7CA"));
                            tvSendValidCode.setBackgroundResource(R.drawable.shape_login_valid_code);
                            tvSendValidCode.setText("重新获取");
                        }
                    }

                    public void showCountdown(@NonNull Long tick) {
                        if (tvSendValidCode != null) {
                            tvSendValidCode.setEnabled(false);
                            tvSendValidCode.setTextColor(Color.parseColor("#B252C7CA"));
                            tvSendValidCode.setBackgroundResource(R.drawable.shape_login_valid_code_trans);
                            // The label is timeCountdown - tick - 1; for example, timeCountdown 60
                            // and tick 0 show "59s".
                            tvSendValidCode.setText(String.format(Locale.CHINA, "%ds", timeCountdown - tick - 1));
                        } else {
                            // With the button gone, the countdown stops itself instead of ticking
                            // on with nothing to update.
                            if (sendValidCodeDisposable != null) {
                                sendValidCodeDisposable.dispose();
                            }
                        }
                    }
                });
    }

    @Override
    public void bindSuccess(BindAccount bindAccount) {
        // The result is set and the activity finished only when the user taps the dialog's button.
        // The tracking event below is sent right away, with "是" here and "否" in bindFail as the
        // outcome value.
        DialogUtils.createIKnowMessageDialog(mActivity,
                "绑定成功",
                "账号已成功绑定手机",
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(BIND_ACCOUNT, bindAccount));
                        mActivity.finish();
                    }
                })
                .show();
        ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(),
                new BindAccountEventProperty("手机号", "是").toJsonObject());
    }

    @Override
    public void bindFail(String errMsg) {
        // The presenter's message is shown unchanged as the dialog body.
        DialogUtils.createAlertDialog(mActivity, "绑定失败", errMsg)
                .show();
        ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(),
                new BindAccountEventProperty("手机号", "否").toJsonObject());
    }

    @Override
    public void checkValidCodeStatus(CountDown countDown) {
        // An empty tip message means the code was sent, and the countdown length comes from the
        // response. A non-empty tip is shown as a warning, and no countdown starts.
        if (TextUtils.isEmpty(countDown.getTipMsg())) {
            alertSuccess("验证码发送成功");
            countDown(countDown.getCountdown());
        } else {
            alertWarn(countDown.getTipMsg());
        }
    }
}
