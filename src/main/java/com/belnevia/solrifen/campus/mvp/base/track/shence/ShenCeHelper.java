/*
 * Wraps the SensorsDataAPI singleton in static calls that share one stored Context and an
 * initialized flag. init registers the SDK with the server and configuration addresses, turns on
 * automatic app start and end events, and saves the Context that every later call reuses. login
 * binds the cached user id and uploads profile fields taken from the cached login info, and logout
 * unbinds the id and flushes. track stamps each event with trackTime before sending it, while
 * trackJS and signInSimpleClick build the properties and then go through track. Only login re-runs
 * init on its own, so init with a real Context must come before any other call.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.log.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.belnevia.solrifen.campus.manager.CacheFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:数据埋点工具类
 */

public class ShenCeHelper {
    //数据统计地址
    static final String SA_SERVER_URL = "http://tracking.example:8006/sa?project=default&token=YOUR_TOKEN";
    /**
     * Configuration address, passed to sharedInstance together with the data address and the debug
     * mode.
     */
    static final String SA_CONFIGURE_URL = "http://tracking.example:8006/config/?project=default";


    // 输出日志开关
    final static SensorsDataAPI.DebugMode SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;


    /**
     * Null until init runs; each SDK call in this class passes it to sharedInstance.
     */
    private static Context context;

    // 是否已经初始化过数据埋点服务
    private static boolean initialized = false;

    /**
     * Both sharedInstance calls receive the same Context; the second, single-argument call fetches
     * the instance that the first one set up.
     */
    public static void init(Context context) {
        SensorsDataAPI.sharedInstance(
                context,
                SA_SERVER_URL,
                SA_CONFIGURE_URL,
                SA_DEBUG_MODE
        );

        // Only login reads this flag; track, trackJS and logout do not check it.
        initialized = true;

        ShenCeHelper.context = context;
        // Only APP_START and APP_END are auto-tracked, so every other event must be sent
        // explicitly through track.
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);
    }

    public static void login() {
        // Falls back to init with whatever Context is already stored, so login works only after a
        // Context has been saved.
        if (!initialized) init(context);
        // The empty-string default makes a missing cache key take the same branch as an empty id.
        String userId = CacheFactory.loadSpCache("user_id", String.class, "");
        // With no id, neither the SDK login nor the profile update runs; in debug mode only the
        // anonymous id is logged.
        if (TextUtils.isEmpty(userId)) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w("user id is null," +
                        "shence login failed," +
                        "android id = " + SensorsDataAPI.sharedInstance(context).getAnonymousId()
                );
            }
        } else {
            try {
                //获取登陆信息（加密缓存）
                String loginUserInfoString = CacheFactory.loadSpCache("login_userinfo", String.class, "");
                if (!TextUtils.isEmpty(loginUserInfoString)) {
                    // The cached string is passed through Des3.decode and then parsed by fastjson
                    // into LoginUserInfo. An empty cache entry skips both the SDK login and the
                    // profile update.
                    LoginUserInfo loginUserInfo = JSON.parseObject(Des3.decode(loginUserInfoString), LoginUserInfo.class);

                    // The SDK login happens only after the info parses. A cached id with no usable
                    // info therefore binds nothing.
                    if (loginUserInfo != null) {
                        /**
                         * 登录
                         */
                        SensorsDataAPI.sharedInstance(context).login(userId);
                        // Gender values of null, "UNKNOWN" or "MALE" (case-insensitive) all get
                        // the first label, and anything else, such as "FEMALE", gets the second.
                        // pushId replaces hyphens, so "a-b-c" becomes "a_b_c". Empty alias or
                        // telePhone values are sent as "".
                        JSONObject jsonObject = new JSONObject();

                        //姓名
                        jsonObject.put("name", loginUserInfo.name);
                        //性别
                        jsonObject.put("gender",
                                loginUserInfo.gender == null ||
                                        loginUserInfo.gender.equalsIgnoreCase("UNKNOWN") ||
                                        loginUserInfo.gender.equalsIgnoreCase("MALE") ?
                                        "男" : "女");
                        //用户id
                        jsonObject.put("userId", userId);
                        //学号
                        jsonObject.put("studentNo", loginUserInfo.studentNo);
                        //用户类型
                        jsonObject.put("userType", loginUserInfo.userRole);
                        //学校名称
                        jsonObject.put("schoolName", loginUserInfo.tenant);
                        //年级
                        jsonObject.put("grade", loginUserInfo.grade);
                        //院系
                        jsonObject.put("academy", loginUserInfo.academy);
                        //专业
                        jsonObject.put("major", loginUserInfo.major);
                        //班级
                        jsonObject.put("class", "");
                        //学历
                        jsonObject.put("degree", "");

                        //别名
                        jsonObject.put("alias", TextUtils.isEmpty(loginUserInfo.alias) ? "" : loginUserInfo.alias);
                        //电话
                        jsonObject.put("telePhone", TextUtils.isEmpty(loginUserInfo.getTelePhone()) ? "" : loginUserInfo.getTelePhone());
                        /**
                         * 推送id：用户id 中的 "-" 替换为下划线
                         */
                        jsonObject.put("pushId", userId.replace("-", "_"));

                        /**
                         * 设置用户属性
                         */
                        SensorsDataAPI.sharedInstance(context).profileSet(jsonObject);
                    }
                }
            } catch (Exception e) {
                // Any decode, parse or JSON failure ends up here. If it happens after the SDK
                // login call, the id stays bound but profileSet is skipped.
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.w(e.getMessage(), e);
                }
            }

        }
    }

    /**
     * flush runs after logout, so queued events are handed to the SDK for sending straight away.
     */
    public static void logout(){
        SensorsDataAPI.sharedInstance(context).logout();
        SensorsDataAPI.sharedInstance(context).flush();
    }


    public static void track(String eventName) {
        // Passing null makes the two-argument overload start from a fresh empty object.
        track(eventName, null);
    }

    /**
     * 自定义事件
     */
    public static void track(String eventName, JSONObject properties) {
        try {
            // A non-null object from the caller is modified in place, so it also gains the
            // trackTime key.
            if (properties == null) {
                properties = new JSONObject();
            }

            // Overwrites any trackTime the caller set; the value is the device time at the moment
            // track runs.
            properties.put("trackTime", new Date());
            // Errors from put or from the SDK are caught below, so a failed event is dropped and
            // logged only in debug mode.
            SensorsDataAPI.sharedInstance(context).track(eventName, properties);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.w("shen ce track failed !!!!!!!!!!");
                LogUtil.w(e.getMessage(), e);
            }
        }
    }

    /**
     * 签到简单点击
     */
    public static void signInSimpleClick(String clickArea) {
        // For example, signInSimpleClick("banner") sends "signInSimpleClick" with clickArea
        // "banner" plus trackTime.
        track(ShenCeEvent.SIGN_IN_SIMPLE_CLICK.getActionName(),
                new SignInSimpleClickEventProperty(clickArea).toJsonObject()
        );
    }

    /**
     * 用于H5页面进行跟踪事件
     */
    public static void trackJS (String event, String propertiesString){
        try{
            // A null or empty string sends no event at all, unlike track, which still sends one
            // with only trackTime.
            if (null != propertiesString && !TextUtils.isEmpty(propertiesString)) {
                JSONObject   propertiesJsonObject = null;
                try {
                    // The literal text "null" gives an empty object. A string such as {"page":"a"}
                    // gives an object with key page, and trackTime is then added to it.
                    propertiesJsonObject = !TextUtils.isEmpty(propertiesString)&& !"null".equals(propertiesString)?new JSONObject(propertiesString):new JSONObject();
                } catch (JSONException jsonException) {
                    if (LogUtil.DEBUG_MODE){
                        LogUtil.i("异常记录数据："+propertiesString);
                        LogUtil.i(jsonException.getMessage(), jsonException);
                    }
                    // Malformed text such as "abc" still produces an event, but it carries only
                    // trackTime.
                    propertiesJsonObject = new JSONObject();
                }
                track(event, propertiesJsonObject);
            }
        }catch(Exception e){
            if (LogUtil.DEBUG_MODE){
                LogUtil.i("异常记录数据："+propertiesString);
                LogUtil.i(e.getMessage(), e);
            }
        }
    }
}
