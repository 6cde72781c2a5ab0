/*
 * Completes login once the login web page yields a token. idsLoginByType exchanges the token
 * through ApiClient for either the cloud or the non-cloud flow. processLoginResult then stores
 * session flags and Des3-encoded credentials and fetches the full profile on a pool thread. On the
 * main thread it sets the relogin flags, closes the guide and school-selection screens and signals
 * the boot manager. API failures show a dialog whose button reloads the login page, and a
 * failed-login event is tracked. setLoginInfo must be called before processLoginResult for
 * credentials to be stored; otherwise empty strings are saved.
 */
package com.belnevia.solrifen.campus.mvp.presenter.app;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.mvp.BaseCommPresenter;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.activity.SchoolSelectActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.LoginEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.net.UserProtocol;
import com.belnevia.solrifen.campus.mvp.view.app.ILoginView;
import com.belnevia.solrifen.plus.model.LoginResult;
import com.belnevia.solrifen.plus.ui.login.MultiLoginActivity;

import org.json.JSONObject;

import unnamed.ActivityResolver;
import unnamed.ActivityStack;
import unnamed.ApiClient;
import unnamed.DesCipher;
import unnamed.DialogUtils;
import unnamed.DebugLog;
import unnamed.ResultObserver;
import unnamed.StringUtils;

public class IdsLoginPresenter extends BaseCommPresenter<ILoginView> {
    /**
     * Set by setLoginInfo and stored Des3-encoded by processLoginResult.
     */
    private String mUsername;
    private String mPassword;


    /**
     * Profile fields copied from the profile fetched in processLoginResult's background task.
     */
    private String img;//图片
    private String signature;//个性签名
    private String name;//姓名

    private String gender;//性别
    private String collegeId;//学院代码
    private String departId;//院系代码
    private String job;//职位
    private String email;

    @Override
    protected void startShow() {
        SystemBootManager.getInstance().bootGuide( SystemBootManager.LOGIN_PAGE_OPEN, mView.getPageActivity() );

        mView.loadLoginH5();//加载登录界面
    }

    /**
     * 根据当前选择的学校的认证类型，登录网站
     *
     * @param loginType   认证类型，CLOUD 或 NOTCLOUD
     * @param mobileToken 登录凭证
     */
    public void idsLoginByType( String loginType, String mobileToken ) {
        // loginType must be non-null and is compared case-insensitively. Any other value, or
        // NOTCLOUD with an empty token, does nothing: no request, no dialog and no tracked event.
        if ( loginType.equalsIgnoreCase( "CLOUD" ) ) {//共有云
            ApiClient.getInstance().loginWithCasTicket( mobileToken, new ResultObserver<LoginResult>() {
                @Override
                public void onNextDo( LoginResult entity ) {
                    DebugLog.d( "loginResult", "V4共有云登录成功，内部会绑定第三方账号" );
                    SPCacheUtil.putString(
                          "tip_msg", entity.getTipMsg() );
                    // The entity is serialized back to JSON with Gson so that processLoginResult
                    // handles it like any string result. false records that this is not a
                    // school-number login.
                    processLoginResult( new Gson().toJson( entity ), false );
                }

                @Override
                public void onError( Throwable e ) {
                    super.onError( e );
                    // The dialog appears only when an error message exists, but the failure event
                    // is tracked in every case.
                    String errorMsg = getApiErrorMsg( e );
                    if ( !TextUtils.isEmpty( errorMsg ) ) {
                        DialogUtils.createIKnowMessageDialog( BaseActivity.getForegroundActivity(),
                              "登录失败", errorMsg, new View.OnClickListener() {
                                  @Override
                                  public void onClick( View v ) {
                                      mView.loadLoginH5();
                                  }
                              } ).show();
                    }
                    processLoginFailureResult();
                }
            } );
        } else if ( loginType.equalsIgnoreCase( "NOTCLOUD" )
                    && !TextUtils.isEmpty( mobileToken ) ) {//私有云
            // The non-cloud token is DES-encrypted before sending. On success this encrypted form
            // is cached as "user_token", which UserProtocol.loginV3 and validate later send as
            // idsToken.
            final String idsToken = DesCipher.encryptDes(
                  mobileToken, "DES_KEY_PLACEHOLDER" );
            ApiClient.getInstance().loginWithIdsToken( idsToken, new ResultObserver<LoginResult>() {
                @Override
                public void onNextDo( LoginResult entity ) {
                    DebugLog.d( "loginResult", "V4私有云登录成功，内部会绑定第三方账号" );
                    SPCacheUtil.putString( "tip_msg", entity.getTipMsg() );
                    CacheFactory.refresSpCache( "user_token", String.class, idsToken );
                    // Saves a ticket made of "TGT-" followed by the DES-decrypted token, before
                    // processLoginResult may save a "tgc" ticket of its own.
                    ActivityResolver.saveTicket(
                          "TGT-" + DesCipher.decryptDes( mobileToken, "DES_KEY_PLACEHOLDER" ) );
                    processLoginResult( new Gson().toJson( entity ), false );
                }

                @Override
                public void onError( Throwable e ) {
                    super.onError( e );
                    String errorMsg = getApiErrorMsg( e );
                    if ( !TextUtils.isEmpty( errorMsg ) ) {
                        DialogUtils.createIKnowMessageDialog( BaseActivity.getForegroundActivity(),
                              "登录失败", errorMsg, new View.OnClickListener() {
                                  @Override
                                  public void onClick( View v ) {
                                      mView.loadLoginH5();
                                  }
                              } ).show();
                    }
                    processLoginFailureResult();
                }
            } );
        }
    }


    public void setLoginInfo( String userName, String password ) {
        mUsername = userName;
        mPassword = password;
    }

    /**
     * 处理登录结果
     *
     * @param loginResultGson       登录结果 json
     * @param isLoginBySchoolNumber 是否学号登录
     */
    public void processLoginResult( final String loginResultGson, boolean isLoginBySchoolNumber ) {
        // Written before the empty check, so the flag is updated even when the result is empty.
        CacheFactory.refresSpCache( "school_number", boolean.class, isLoginBySchoolNumber );

        if ( !StringUtils.isEmpty( loginResultGson ) ) {
            try {
                JSONObject json = new JSONObject( loginResultGson );
                SharedPreferences.Editor edit =
                      SPCacheUtil.getSharedPreferences().edit();
                // optString returns an empty string for a missing key, so a ticket is saved only
                // when the response carries a non-empty "tgc".
                if ( !TextUtils.isEmpty( json.optString( "tgc" ) ) ) {
                    ActivityResolver.saveTicket( json.optString( "tgc" ) );
                }
                // apply writes asynchronously. The two "_des" flags mark the stored username and
                // password as Des3-encoded; missing credentials are stored as empty strings.
                edit.putString( "user_id", json.optString( "userId" ) )
                      .putString( "open_id", json.optString( "openId" ) )
                      .putBoolean( "is_vister", false )//不是游客
                      .putBoolean( "is_login", true )//已登录
                      .putString( "login_username", StringUtil.isNotEmpty( mUsername )
                                                    ? Des3.encode( mUsername ) : "" )
                      .putBoolean( "login_username_des", true )
                      .putString( "login_password", StringUtil.isNotEmpty( mPassword )
                                                    ? Des3.encode( mPassword ) : "" )
                      .putBoolean( "login_password_des", true )
                      .apply();


                IdsLoginActivity.temp_castgc = null;
            } catch ( Exception e ) {
                if ( LogUtil.DEBUG_MODE ) {
                    LogUtil.e( e.getMessage(), e );
                }
                // A JSON parse failure shows the raw result text as a toast and reloads the login
                // page. It returns before any session work or event tracking.
                UIUtils.runInMainThread( new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText( mView.getPageActivity(), loginResultGson,
                              Toast.LENGTH_SHORT ).show();
                        mView.loadLoginH5();
                    }
                } );
                return;
            }

            //放入后台处理
            ThreadManager.getLongPool().execute( new Runnable() {
                @Override
                public void run() {
                    UserProtocol protocol = new UserProtocol();//获取新的用户信息
                    String profile = protocol.getUserProfile( false );
                    if ( !StringUtils.isEmpty( profile ) ) {
                        loginUserInfo = JSON.parseObject( profile, LoginUserInfo.class );
                        if ( loginUserInfo != null ) {

                            img = loginUserInfo.img;//更新图片
                            signature = loginUserInfo.signature;//个性签名
                            name = loginUserInfo.name;

                            gender = loginUserInfo.gender;
                            collegeId = loginUserInfo.collegeId;
                            departId = loginUserInfo.departId;
                            job = loginUserInfo.job;
                            email = loginUserInfo.email;

                            //是否是学生
                            boolean stuent = false;
                            // The student flag is true only for the STUDENT role on a
                            // non-school-number login. For example, STUDENT with
                            // isLoginBySchoolNumber true stores false.
                            if ( !isLoginBySchoolNumber && "STUDENT".equals( loginUserInfo.userRole ) ) {
                                stuent = true;
                            }
                            // Written only when the profile was fetched and parsed, so a failed
                            // fetch leaves the previous value.
                            CacheFactory.refresSpCache( "stuent", boolean.class, stuent );


                        }
                    }
                }
            } );
            UIUtils.runInMainThread( new Runnable() {
                @Override
                public void run() {
                    // Both flags are set before loginSuccess runs.
                    SystemManager.mReLoginFlag = true;//标识用户重新登录
                    SystemManager.mLogoutFlag = false;

                    SystemManager.getInstance().loginSuccess();

                    if ( mView != null ) {//关闭输入键盘
                        UIUtils.hideIME( mView.getView() );
                    }

                    // Static references are finished and cleared so that later checks do not see a
                    // dead activity.
                    if ( GuideActivity.mInstance != null ) {
                        GuideActivity.mInstance.finish();
                        GuideActivity.mInstance = null;
                    }

                    ActivityStack.getInstance().finishOthers( MultiLoginActivity.class );

                    if ( SchoolSelectActivity.mInstance != null ) {
                        SchoolSelectActivity.mInstance.finish();
                        SchoolSelectActivity.mInstance = null;
                    }

                    // If the view is already detached, the boot manager gets the foreground
                    // activity instead.
                    SystemBootManager.getInstance().bootGuide( SystemBootManager.GUIDE_PAGE_CLOSE,
                          mView == null
                          ? BaseActivity.getForegroundActivity()
                          : mView.getPageActivity() );
                }
            } );
        } else {
            if ( mView != null ) {
                mView.loadLoginH5();
            }
            return;
        }

        // Tracked right after the work is scheduled, so it can fire before the profile fetch or
        // the main-thread block finishes. The empty-result and parse-failure paths return before
        // reaching it.
        ShenCeHelper.track( ShenCeEvent.LOGIN.getActionName(),
              new LoginEventProperty( "学号", "是" ).toJsonObject() );
    }

    /**
     * 登录失败，上报登录事件
     */
    public void processLoginFailureResult() {
        // Called from both idsLoginByType error handlers, with "否" where the success event uses
        // "是".
        ShenCeHelper.track( ShenCeEvent.LOGIN.getActionName(),
              new LoginEventProperty( "学号", "否" ).toJsonObject() );
    }


    /**
     * Written from the pool thread in processLoginResult.
     */
    LoginUserInfo loginUserInfo;

}
