package com.belnevia.solrifen.campus.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.presenter.app.IdsLoginPresenter;
import com.belnevia.solrifen.campus.mvp.view.app.ILoginView;

/**
 * 统一身份认证(IDS/CAS)登录页：在 WebView 中打开学校认证服务的登录页，
 * 认证成功后认证服务重定向回 service 地址并带上 ticket（私有云为 mobileToken），
 * 由本页截获后交给 IdsLoginPresenter 登录。
 * <p>
 * 登录页可通过 JS 接口 loginBridge.setLoginInfo(username, password) 把输入的账号交给客户端保存。
 */
public class IdsLoginActivity extends BaseCommActivity<IdsLoginPresenter> implements ILoginView, View.OnClickListener {

    /**
     * 认证服务下发的 CASTGC，登录处理完成后由 presenter 清空
     */
    public static String temp_castgc;

    /**
     * 认证成功后的回调地址
     */
    private static final String SERVICE_PATH = "/v3/cas/loginSuccess";

    /**
     * 注册页
     */
    private static final String REGISTER_URL = "http://portal.example/register/index.html";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTvTitle;
    private TextView mTvRegister;

    /**
     * 认证类型 CLOUD / NOTCLOUD
     */
    private String mLoginType;

    /**
     * 本次登录是否已经提交，避免重复回调
     */
    private boolean mLoginSubmitted;

    @Override
    protected Class<IdsLoginPresenter> getPresenterClass() {
        return IdsLoginPresenter.class;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ids_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mLoginType = getIntent().getStringExtra("loginType");
        if (TextUtils.isEmpty(mLoginType)) {
            mLoginType = SPCacheUtil.getString("join_type", "CLOUD");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mWebView = (WebView) findViewById(R.id.wv_login);

        String loginName = getIntent().getStringExtra("loginName");
        mTvTitle.setText(TextUtils.isEmpty(loginName) ? getString(R.string.ids_login_title) : loginName);

        boolean hideRegister = getIntent().getBooleanExtra("hide_register", false);
        mTvRegister.setVisibility(hideRegister ? View.GONE : View.VISIBLE);
        mTvRegister.setOnClickListener(this);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new LoginBridge(), "loginBridge");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleServiceUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 认证服务登录页地址：{ids_auth_server}/login?service={回调地址}
     */
    public String getLoginUrl() {
        String idsServer = SPCacheUtil.getString("ids_auth_server", "");
        if (idsServer.endsWith("/")) {
            idsServer = idsServer.substring(0, idsServer.length() - 1);
        }
        return idsServer + "/login?service=" + Uri.encode(getServiceUrl());
    }

    private String getServiceUrl() {
        return HttpUrlManger.generateCpdailyUrl(SERVICE_PATH);
    }

    /**
     * 截获认证成功后回到 service 地址的跳转，取出票据登录
     *
     * @return true 表示已处理，WebView 不再加载该地址
     */
    private boolean handleServiceUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(getServiceUrl())) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String token = uri.getQueryParameter("ticket");
        if (TextUtils.isEmpty(token)) {
            token = uri.getQueryParameter("mobileToken");
        }
        if (TextUtils.isEmpty(token)) {
            // 没有票据：重新打开登录页
            loadLoginH5();
            return true;
        }
        if (!mLoginSubmitted) {
            mLoginSubmitted = true;
            temp_castgc = readCasTgc();
            mPresenter.idsLoginByType(mLoginType, token);
        }
        return true;
    }

    /**
     * 认证服务写入 WebView 的 CASTGC
     */
    private String readCasTgc() {
        try {
            String cookies = CookieManager.getInstance().getCookie(SPCacheUtil.getString("ids_auth_server", ""));
            if (!TextUtils.isEmpty(cookies)) {
                for (String cookie : cookies.split(";")) {
                    String item = cookie.trim();
                    if (item.startsWith("CASTGC=")) {
                        return item.substring("CASTGC=".length());
                    }
                }
            }
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return null;
    }

    @Override
    public void loadLoginH5() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                mLoginSubmitted = false;
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.loadUrl(getLoginUrl());
            }
        });
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_register:
                BrowsePageActivity.open(getString(R.string.ids_login_register), REGISTER_URL);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            UIUtils.hideIME(mWebView);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 登录页调用：保存用户输入的账号
     */
    private class LoginBridge {
        @JavascriptInterface
        public void setLoginInfo(String username, String password) {
            mPresenter.setLoginInfo(username, password);
        }
    }
}
