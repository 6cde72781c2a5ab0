/*
 * Wraps the account endpoints (login, CAS login success, token validation, profile, logout, tenant
 * config and card info) on top of BaseProtocol. Each request method first calls setNetParameter
 * with a URL and a path flag, then calls load. The flag becomes mCurrentNetFlag, which getMethod
 * and needLogin compare against to choose the request type and login requirement, so both calls
 * must run in that order on the same instance. Each request method catches every exception, logs
 * it only in debug mode, and returns null or nothing instead of throwing. getUserProfile also
 * writes a badge flag and an encoded profile copy to shared preferences.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.net.BaseProtocol;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.ECardInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantAppConfig;

import org.json.JSONObject;

import unnamed.StringUtils;

public class UserProtocol extends BaseProtocol {
    public UserProtocol() {
    }

    @Override
    protected int getMethod() {
        // These flags are fetched with GET. The check reads whatever flag the latest
        // setNetParameter call stored, so it only means something after a request method has run.
        if (mCurrentNetFlag.equals( "/v3/logout" ) ||
            mCurrentNetFlag.equals( "/v3/user/profile" ) ||
            mCurrentNetFlag.equals( "/v3/cas/loginSuccess" ) ||
            mCurrentNetFlag.equals( "/v3/config" ) ||
            mCurrentNetFlag.equals( "/api/getCardInfo.do" )) {
            return GET;
        } else {
            // The login, validate and media-login flags send their JSON body as UPLOAD. Any other
            // flag falls back to the base class choice.
            return mCurrentNetFlag.equals( "/v3/login" ) || mCurrentNetFlag.equals( "/v3/validate" )
                    || mCurrentNetFlag.equals( "/v3/media/login" ) || mCurrentNetFlag.equals(
                    "/v3/media/login" )
                   ? UPLOAD
                   : super.getMethod();
        }
    }

    @Override
    protected boolean needLogin() {
        // Login and logout always return true; every other flag defers to BaseProtocol. For
        // example, "/v3/user/profile" fails neither inequality test, so super.needLogin() decides.
        return !mCurrentNetFlag.equals( "/v3/login" ) && !mCurrentNetFlag.equals( "/v3/logout" )
               ? super.needLogin()
               : true;
    }

    @Override
    protected Object otherParseFromJson( int status, String msg, String result ) {
        Object obj = null;
        switch (mCurrentNetFlag) {
            case "xxx":
                break;
            default:
                break;
        }

        return obj;
    }

    public String loginV3() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            // Sends the cached "user_token" as idsToken, or the default passed to loadSpCache if
            // none is cached. For the non-cloud flow, IdsLoginPresenter stores the DES-encrypted
            // mobile token under this key.
            json.put( "idsToken" , CacheFactory.loadSpCache( "user_token" ,
                    String.class , "" ) );

            setNetParameter( HttpUrlManger.generateCpdailyUrl( "/v3/login" ) ,
                    "/v3/login" , null , false , false , null );
            // The result is cast to String. If load returns another type, the ClassCastException
            // is caught and the method returns null.
            result = (String)load( null , json.toString() , false );
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e( e.getMessage() , e );
            }
        }

        return result;
    }

    public String loginSuccess() {
        String result = null;
        try {
            setNetParameter( HttpUrlManger.generateCpdailyUrl( "/v3/cas/loginSuccess" ) ,
                    "/v3/cas/loginSuccess" , null , false , false , null );
            // Sends no body; only the flag and URL identify the request.
            result = (String)load( null , null , false );
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e( e.getMessage() , e );
            }
        }

        return result;
    }

    public String validate() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            // Sends the same idsToken payload as loginV3, but to the validate endpoint.
            json.put( "idsToken" , CacheFactory.loadSpCache( "user_token" ,
                    String.class , "" ) );

            setNetParameter( HttpUrlManger.generateCpdailyUrl( "/v3/validate" ) ,
                    "/v3/validate" , null , false , false , null );
            result = (String)load( null , json.toString() , false );
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e( e.getMessage() , e );
            }
        }

        return result;
    }

    public String getUserProfile( boolean onlyGetCache ) {
        String result = null;
        try {
            setNetParameter( HttpUrlManger.generateCpdailyUrl( "/v3/user/profile" ) ,
                    "/v3/user/profile" , null , false , false , null );
            //用户信息缓存
            needCache( true ,  //是否缓存
                    onlyGetCache ,  //true-只取缓存
                    DataCacheKeyEnum.convert2DataCacheKey(
                        DataCacheKeyEnum.user_info
                    )
            );
            result = (String)load( null , null , false );

            if (!StringUtils.isEmpty( result )) {
                // A non-empty profile is parsed to set a per-user badge flag. For example, id 42
                // gives the key "badge_is_get_42". The flag is only ever set to true here and is
                // never cleared.
                LoginUserInfo user = JSON.parseObject( result , LoginUserInfo.class );
                if (user != null && user.isGetNewbieTaskBadge()) {//如果可以领取新手引导中的任务
                    SPCacheUtil.putBoolean(
                            "badge_is_get_" + user.id , true );
                }
            }

            if (!onlyGetCache) {//不仅仅取缓存，就需要将用户信息做一份缓存
                // Skipped for cache-only reads, so the encoded "login_userinfo" copy is refreshed
                // only from a request that was allowed to use the network.
                if (!TextUtils.isEmpty( result )) {
                    CacheFactory.refresSpCache( "login_userinfo" , String.class ,
                          Des3.encode( result ) );
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e( e.getMessage() , e );
            }
            // Any failure, including a parse error after load succeeded, discards the fetched
            // profile and returns null.
            result = null;
        }

        return result;
    }

    public void logout() {
        try {
            setNetParameter( HttpUrlManger.generateCpdailyUrl( "/v3/logout" ) ,
                    "/v3/logout" , null , false , false , null );
            // The response is ignored; the no-argument load sends the request with no body.
            load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e( e.getMessage() , e );
            }
        }
    }

    public String schoolNumberLogin( String userName , String password ) {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            // The credentials go as plain JSON fields. humanLogin posts to the same endpoint and
            // adds a "code" field.
            json.put( "userId" , userName );
            json.put( "password" , password );

            setNetParameter( HttpUrlManger.generateCpdailyUrl( "/v3/media/login" ) ,
                    "/v3/media/login" , null , false , false , null );
            result = (String)load( null , json.toString() , false );
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e( e.getMessage() , e );
            }
        }

        return result;
    }

    public String humanLogin( String userName , String password , String inputValidateCode ) {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put( "userId" , userName );
            json.put( "password" , password );
            // Same payload as schoolNumberLogin, plus the validation code the user typed.
            json.put( "code" , inputValidateCode );

            setNetParameter( HttpUrlManger.generateCpdailyUrl( "/v3/media/login" ) ,
                    "/v3/media/login" , null , false , false , null );
            result = (String)load( null , json.toString() , false );
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e( e.getMessage() , e );
            }
        }

        return result;
    }

    public TenantAppConfig getAppConfig() {
        TenantAppConfig config = null;
        try {
            setNetParameter( HttpUrlManger.generateCpdailyUrl( "/v3/config" ) ,
                    "/v3/config" , null , true , false , TenantAppConfig.class );
            // TenantAppConfig.class was passed to setNetParameter, and the load result is cast to
            // that type. It stays null on any exception.
            config = (TenantAppConfig)load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e( e.getMessage() , e );
            }
        }

        return config;
    }

    public ECardInfo getECardInfo( String requestUrl ) {
        ECardInfo cardInfo = null;
        try {
            // Unlike the other calls, the full URL comes from the caller rather than
            // generateCpdailyUrl. The flag still matches getMethod's GET list.
            setNetParameter( requestUrl ,  //url应该使用ecard的
                "/api/getCardInfo.do" ,
                null , true , false , ECardInfo.class );
            cardInfo = (ECardInfo)load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e( e.getMessage() , e );
            }
        }
        return cardInfo;
    }
}
