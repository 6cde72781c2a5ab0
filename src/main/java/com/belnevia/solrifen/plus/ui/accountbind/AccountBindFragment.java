/*
 * Shows which student number, phone, WeChat and QQ accounts are bound and lets the user bind,
 * change or unbind them. After the view is created, initData reads the cached password-change
 * settings and asks the presenter for the account list. The presenter reports back through
 * showAccount, bindSuccess and unBindSuccess, which update the row labels and the isBind flags
 * together. Clicks on the WeChat and QQ rows read those flags to choose between an unbind
 * confirmation and a ShareSDK authorization. Phone binding runs in a separate screen whose result
 * comes back through onActivityResult.
 */
package com.belnevia.solrifen.plus.ui.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.BindAccountEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.ThirdAccount;
import com.belnevia.solrifen.plus.ui.bind.BindFragment;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ModifyPwdDescFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.HashMap;
import java.util.List;

import unnamed.AccountBindPresenter;
import unnamed.DialogUtils;

/**
 * Description: 账号绑定
 */

public class AccountBindFragment extends MvpFragment implements View.OnClickListener, AccountBindContract.View {

    /**
     * Request code for the phone-binding screen; onActivityResult ignores any result whose
     * requestCode differs.
     */
    public static final int REQUEST_BIND_PHONE = 279;

    @BindView(R.id.tv_bind_student_num)
    TextView tvBindStudentNum;
    @BindView(R.id.tv_opt_student_num)
    TextView tvOptStudentNum;
    @BindView(R.id.ll_student_num)
    LinearLayout llStudentNum;

    @BindView(R.id.tv_bind_phone_num)
    TextView tvBindPhoneNum;
    @BindView(R.id.tv_opt_phone_num)
    TextView tvOptPhoneNum;
    @BindView(R.id.ll_phone_num)
    LinearLayout llPhoneNum;

    @BindView(R.id.tv_bind_wechat)
    TextView tvBindWechat;
    @BindView(R.id.tv_opt_wechat)
    TextView tvOptWechat;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;

    @BindView(R.id.tv_bind_qq)
    TextView tvBindQq;
    @BindView(R.id.tv_opt_qq)
    TextView tvOptQq;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Also stored in mBasePresenter by inject, so the base class and this fragment use the same
     * presenter instance.
     */
    AccountBindPresenter presenter;

    /**
     * These flags follow the labels shown in each row: showAccount resets them and the bind and
     * unbind callbacks set them; onClick reads the WeChat and QQ flags to pick bind or unbind.
     */
    boolean isBindPhone;
    boolean isBindWechat;
    boolean isBindQQ;

    public static AccountBindFragment newInstance() {
        return new AccountBindFragment();
    }

    @Override
    public void inject() {
        mBasePresenter = presenter = new AccountBindPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_bind;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData calls presenter.thirdAccountList, and the rows are filled in later when
        // showAccount runs.
        initData();
        initListeners();
    }

    private void initData() {
        // Both keys default to an empty string, and the row becomes clickable if either is set;
        // e.g. an empty url with a non-empty desc still shows the action and opens the description
        // page.
        String desc = SPCacheUtil.getString("password_modify_descr", "");
        String url = SPCacheUtil.getString("password_modify_url", "");
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(desc)) {    // 未配置，不显示
            tvOptStudentNum.setVisibility(View.GONE);
        } else {
            llStudentNum.setOnClickListener(this);
            tvOptStudentNum.setVisibility(View.VISIBLE);
        }
        // The label uses the student number from the logged-in user info rather than the account
        // list.
        tvBindStudentNum.setText(String.format("已绑定 %s", SystemManager.getInstance().getLoginUserInfo().getStudentNo()));
        presenter.thirdAccountList();
    }

    private void initListeners() {
        llPhoneNum.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llQq.setOnClickListener(this);

        // The back button records a cancel event before it closes the screen; the null check skips
        // finish when the fragment has no activity.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(),
                        new BindAccountEventProperty("取消","否").toJsonObject());
                if (getActivity() != null){
                    getActivity().finish();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_student_num:
                // Both values are read again at click time, so the current cache decides the
                // target, and a non-empty URL wins over the description.
                String desc = SPCacheUtil.getString("password_modify_descr", "");
                String url = SPCacheUtil.getString("password_modify_url", "");
                if (!TextUtils.isEmpty(url)){   // 优先使用URL
                    BrowsePageActivity.open("修改密码", url);
                } else if (!TextUtils.isEmpty(desc)) {
                    startActivity(ContainerActivity.getIntent(getActivity(), ModifyPwdDescFragment.class).putExtra("desc", desc));
                }
                break;
            case R.id.ll_phone_num:
                // BindFragment is hosted in ContainerActivity, and its result returns under
                // REQUEST_BIND_PHONE.
                startActivityForResult(ContainerActivity.getIntent(getActivity(), BindFragment.class), REQUEST_BIND_PHONE);
                break;
            case R.id.ll_wechat:
                // For a bound account, unbinding with type "2" only starts after the user
                // confirms; otherwise binding goes through ShareSDK authorization.
                if (isBindWechat) {
                    DialogUtils.createConfirmDialog(getActivity(), "微信解绑？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.accountUnBind("2");
                        }
                    }).show();
                } else {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // Stops with a warning when the WeChat client is not installed, so
                    // authorization is never started.
                    if (!wechat.isClientValid()) {
                        alertWarn("请先安装微信再进行绑定");
                        return;
                    }
                    // Clears any stored authorization so the bind uses the user id and token from
                    // a new authorization.
                    if (wechat.isAuthValid()) {
                        wechat.removeAccount(true);
                    }
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        // Sends the user id and token saved in the platform's data after
                        // authorization to the presenter as a type "2" bind.
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // 访问授权接口，并执行绑定
                            presenter.accountBind(platform.getDb().getUserId(), platform.getDb().getToken(), "2");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            alertWarn("onError");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                    // The listener is set before showUser starts the authorization, so its
                    // callbacks catch the outcome.
                    wechat.showUser(null);
                }
                break;
            case R.id.ll_qq:
                // QQ follows the WeChat flow with type "1", but has no client-installed check and
                // no error message.
                if (isBindQQ) {
                    DialogUtils.createConfirmDialog(getActivity(), "QQ解绑？", "解绑", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.accountUnBind("1");
                        }
                    }).show();
                } else {
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    if (qq.isAuthValid())
                        qq.removeAccount(true);
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // 访问授权接口，并执行绑定
                            presenter.accountBind(platform.getDb().getUserId(), platform.getDb().getToken(), "1");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                    qq.showUser(null);
                }
                break;
        }
    }

    @Override
    public void showAccount(List<ThirdAccount> list) {
        // Every row is reset to unbound before the loop, so accounts missing from the list, or an
        // empty list, show as unbound.
        tvBindPhoneNum.setText("未绑定");
        tvOptPhoneNum.setText("绑定");

        tvBindWechat.setText("未绑定");
        tvOptWechat.setText("绑定");

        tvBindQq.setText("未绑定");
        tvOptQq.setText("绑定");

        isBindPhone = false;
        isBindWechat = false;
        isBindQQ = false;
        // Unknown account types are skipped; if a type occurs twice, the later entry's nickname is
        // the one shown.
        for (ThirdAccount account : list) {
            if ("3".equals(account.getAccountType())) { // 手机号
                tvBindPhoneNum.setText(String.format("已绑定 %s", account.getAccountNickname()));
                tvOptPhoneNum.setText("修改");

                isBindPhone = true;
            } else if ("2".equals(account.getAccountType())) {   // 微信
                tvBindWechat.setText(String.format("已绑定 %s", account.getAccountNickname()));
                tvOptWechat.setText("解绑");

                isBindWechat = true;
            } else if ("1".equals(account.getAccountType())) {   // QQ
                tvBindQq.setText(String.format("已绑定 %s", account.getAccountNickname()));
                tvOptQq.setText("解绑");

                isBindQQ = true;
            }
        }
    }

    @Override
    public void bindSuccess(String type, BindAccount account) {
        // Only types "2" and "1" update a row; the phone row changes only through
        // onActivityResult.
        if ("2".equals(type)) {
            tvBindWechat.setText(String.format("已绑定 %s", account.getBindNickname()));
            tvOptWechat.setText("解绑");

            isBindWechat = true;
        } else if ("1".equals(type)) {
            tvBindQq.setText(String.format("已绑定 %s", account.getBindNickname()));
            tvOptQq.setText("解绑");

            isBindQQ = true;
        }
    }

    @Override
    public void unBindSuccess(String bindType) {
        // The two checks are independent, and any other bindType leaves every row unchanged.
        if ("2".equals(bindType)) {   // 微信
            tvBindWechat.setText("未绑定");
            tvOptWechat.setText("绑定");

            isBindWechat = false;
        }

        if ("1".equals(bindType)) {   // QQ
            tvBindQq.setText("未绑定");
            tvOptQq.setText("绑定");

            isBindQQ = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Needs the matching request code, RESULT_OK and a non-null intent; if the "bindAccount"
        // extra is missing, nothing changes and no success message shows.
        if (requestCode == REQUEST_BIND_PHONE && resultCode == Activity.RESULT_OK && data != null) {
            BindAccount account = data.getParcelableExtra("bindAccount");
            if (account != null) {
                alertSuccess("绑定手机成功");
                tvBindPhoneNum.setText(String.format("已绑定 %s", account.getBindNickname()));
                tvOptPhoneNum.setText("修改");

                isBindPhone = true;
            }
        }
    }
}
