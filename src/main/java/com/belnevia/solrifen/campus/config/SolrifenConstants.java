/*
 * Holds the string keys and fixed values that the rest of the app shares, and builds page URLs
 * from a single home URL. The keys are grouped into nested classes: config entries,
 * classmate-circle extras, broadcast actions, cache keys and stored-value keys. Page reads the
 * base URL from HttpUrlManger.appPageBasisUrl() on first use, caches it, and derives every other
 * page path from it. AppConfig reads two values through AppConfigReader on the first call to
 * either of its getters. Nothing in the file clears these cached static fields, so a value, once
 * set, lasts for the life of the process.
 */
package com.belnevia.solrifen.campus.config;

import android.text.TextUtils;

import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AppConfigReader;

/**
 * Has only static members, so nothing here needs an instance; the nested classes only group keys
 * by the place they are used.
 */
public class SolrifenConstants {

    public static final String NOTCLOUD = "NOTCLOUD";
    /** 渠道 */
    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";
    /**
     * The value starts with an upper-case letter, while CPDAILY_STAND_ALONE below starts with a
     * lower-case one, so the two are different strings and can't be swapped.
     */
    public static final String BULId_KEY = "CpdailyStandAlone";
    public static final String ZHUGE_KEY = "ZHUGE_APPKEY";
    /**
     * Used by AppConfig.initAppConfig as the key for the app name it reads through
     * AppConfigReader.
     */
    public static final String APP_CODE = "app_code"; // 应用识别码
    public static final String APP_NAME = "app_name"; // 应用名字
    /**
     * Used by AppConfig.initAppConfig as the key for the boolean that isPrivateApp returns.
     */
    public static final String API_PRIVATEAPP = "privateApp";
    public static final String IS_NEED_THIRD_PARTY_LOGIN = "isNeedThirdPartyLogin"; //是否需要三方登陆
    public static final String API_DOMAIN = "domain"; //服务器域名
    public static final String API_START_BG = "start_bg"; //启动页背景
    public static final int TREFRESH_TIME_LONG = 2000; //下拉刷新时间间隔
    public static final String ZHUGE_TOTAL_KEY = "zhugeTotalKey";   //诸葛总key

    public static final String PACKAGE_ALONE_TENANT_ID = "tenantId";//单独打包的tenantId

    public static final String CLOUD = "CLOUD";

    //联系我们页面
    public static final String CONTACT_US_URL = "http://img.contact.example/contactUs/sbs/contactUs.html";


    /**
     * 请求接口的头部标识
     */
    public static final String CPDAILY_STAND_ALONE = "cpdailyStandAlone";

    /***
     * 中图
     */
    public static final String MIDDLE_THUMBNAIL = "!middle";

    /***
     * 大图
     */
    public static final String BIG_THUMBNAIL = "!big";

    /**
     * Names of config entries, not the values themselves; a caller looks each value up by one of
     * these strings.
     */
    public static class ApiConfig {
        //首页URL
        public static final String PRIORITY_URL = "priorityUrl";
        // 认证参数
        public static final String IDS_AUTH_SERVER = "ids_auth_server";
        public static final String AMP_SERVER = "amp_server";
        /**
         * Separate key from AMP_SERVER ("amp_server_2" against "amp_server"), so each can hold its
         * own value.
         */
        public static final String AMP_SERVER2 = "amp_server_2";
        public static final String IDS_APP_ID = "appId";    //app_id

        //一卡通接口
        public static final String ECARD_URL = "ecard_url";
        public static final String ECARD_QUAN_CUN = "ecard_quan_cun";
        public static final String ECARD_PAY_CODE = "ecard_pay_code";
        public static final String ECARD_OPEN_URL = "ecard_open_url";

        //课表接口
        public static final String SCHEDULE_OPEN_URL = "schedule_open_url";
        public static final String SCHEDULE_DATA_URL = "schedule_data_url";

        public static final String MP_APP_ID = "mp_app_id";
        public static final String MP_URL = "mp_url";
        public static final String MP_MSG_SERVER_URL = "mp_msg_server_url";
        public static final String MP_MSG_ACCESS_TOKEN = "mp_msg_accesstoken";
        public static final String MP_SCHOOL_CODE = "mp_school_code";

        public static final String ACCESS_ID = "access_id";
        public static final String ACCESS_KEY = "access_key";

        //修改密码接口
        public static final String PASSWORD_MODIFY_DESCR = "password_modify_descr";
        public static final String PASSWORD_MODIFY_URL = "password_modify_url";
        public static final String PASSWORD_MODIFY_SUCCESS_URL = "password_modify_success_url";

        public static final String ENABLE_NEW_TYPE = "enable_new_type";

        //机器人接口
        public static final String ROBOT_RUL = "robot_url";

        //信鸽标签
        public static final String XG_TAG = "xg_tag";

    }


    /**
     * Keys grouped here under one name; their values are lower-case strings with underscores.
     */
    public static class CLASSMATECIRCLE {
        public static final String TASK_ID = "task_id";
        public static final String PUBLISH_STATE = "publish_state";
        public static final String FRESH_DATA = "fresh_data";
    }

    /**
     * The action strings must match on both the sending and the receiving side. Several share the
     * "com.solrifen.cpdaily.mainactivity" prefix but are distinct actions.
     */
    public static class Message {
        public static final String ACTION_REFRESH_COLLECT = "action.refresh.collect";
        public static final String PULL_TIMESTAMP = "pull_timestamp";
        public static final String PULL_APPINFO_MESSAGE_TIME = "pull_appinfo_message_time";
        public static final String UNREAD_MESSAEG_TIMESTAMP = "unread_messaeg_timestamp";
        /**
         * The value is the bare prefix that ACTION_FORWARD_NEW and ACTION_REFRESH_SHOWTIPS extend,
         * so telling these actions apart needs a whole-string compare, not a prefix match.
         */
        public static final String ACTION_REFRESH_APP = "com.solrifen.cpdaily.mainactivity";//刷新首页应用的
        public static final String ACTION_FORWARD_NEW = "com.solrifen.cpdaily.mainactivity.forwardnew";
        public static final String ACTION_REFRESH_SHOWTIPS = "com.solrifen.cpdaily.mainactivity.topnav";
        public static final String ACTION_PULL_APP_MESSAGE = "action.refresh.app.message";

        public static final String JS_POST_NOTIFICATION = "com.belnevia.wised.js.broadcast";
        public static final String JS_POST_NOTIFICATION_TYPE = "js_post_notification_type";
        public static final String JS_POST_NOTIFICATION_PARAM = "JS_POST_NOTIFICATION_PARAM";

        public static final String ACTION_UNREAD_MSG_SIZE_CHANGED = "com.belnevia.wised.unread.message.size.changed";
        public static final String ACTION_REFRESH_CLASSMATE_CIRCLE = "action.refresh.classmate.circle";

    }


    /**
     * Cache keys; the value is what gets stored, and it can differ from the constant's name.
     */
    public static class AppCache {
        public static final String APP_FAVOR = "app_favor";
        public static final String APP_GUEST = "app_guest";
        public static final String APP_RECOMMEND = "app_recommend";
        /**
         * Name and value differ ("app_service_label"), so search stored data by the value, not by
         * the name.
         */
        public static final String APP_GROUP_BY_CATEGORY = "app_service_label";
        public static final String HOME_PAGE_LIST = "home_page_list";
    }


    /**
     * Keys for values saved across runs; the strings are matched exactly, spelling included.
     */
    public static class SpKey {

        public static final String TENANT_ID = "tenant_id";
        public static final String OPEN_ID = "open_id";
        public static final String USER_ID = "user_id";
        //IDS密码登陆
        public static final String LOGIN_USERNAME = "login_username";
        public static final String LOGIN_PASSWORD = "login_password";


        //CODE密码登陆
        public static final String LOGIN_USERNAME_DES = "login_username_des";
        public static final String LOGIN_PASSWORD_DES = "login_password_des";

        public static final String TENANT_NAME = "tenant_name";
        public static final String TENANT_NAME_URL = "tenant_name_url";
        public static final String IS_STUDENT = "stuent";
        public static final String USER_IDS_TOKEN = "user_token";
        public static final String USER_TGC = "user_tgc";
        public static final String CIRCLE_SHOW_TYPE = "circleShowType";

        public static final String TENANT_INFO = "tenant_info";
        public static final String SHORT_NAME = "short_name";
        public static final String IS_VISITOR = "is_vister";
        public static final String VISITOR_CHOOSE_SCHOOL = "visitor_choose_school";
        public static final String VISITOR_CHOOSE_SCHOOL_NAME = "visitor_choose_school_name";
        /**
         * Ends in an underscore, like NEOPHYTE_TASK_CLICKED and NEOPHYTE_BADGE_GET; any text
         * joined after it follows that underscore.
         */
        public static final String CHECK_THIRD_ACCOUNT = "checkThirdAccount_";   //验证第三方账号是否存在


        public static final String TENANT_ZHEGE_KEY = "tenant_zhege_key";   //诸葛key

        public static final String TAB_STYLE_VERSION_ID = "tab_style_version_id";
        public static final String TAB_STYLE_RES_URL = "tab_style_res_url";

        public static final String LIKE_BTN_SPACE = "like_btn_space";
        public static final String PUSH_REMIND_TIME = "push_remind_time";  //推送提醒时间
        public static final String JOIN_TYPE = "join_type";

        public static final String IS_NEED_CHECK_BATTERY_WHITE_LIST = "battery_white_list";   //是否需要检查电池白名单
        public static final String WHITE_LIST_CHECK_TIME = "white_list_check_time";   //白名单校验时间

        public static final String TIP_MSG = "tip_msg"; //tip消息
        public static final String IS_NEWEST = "is_newest"; //是否是最新版本
        public static final String JS_VERSION = "js_version";
        public static final String FIRST_SHOW_AD = "first_show_ad";
        public static final String IS_SCHOOL_NUMBER = "school_number";
        public static final String IS_SHOWED = "is_showed";

        public static final String LOCATION_CITY = "location_city";
        public static final String NEOPHYTE_TASK_CLICKED = "nt_clicked_";   //新手任务按钮点击
        public static final String NEOPHYTE_BADGE_GET = "badge_is_get_";    //获取新手任务的徽章

        public static final String FIRST_USER_APP_DEAL = "first_user_app_deal";//用户首次进入应用处理
        public static final String DEBUG_X5_SETTING = "debug_x5_setting";
        public static final String IS_IDS_PROXY = "isIdsProxy";  //是否通过代理登陆


        public static final String USER_CAMPUS_STATUS = "user_campus_status";
        public static final String FIRST_RECOMMEND = "first_recommend"; //首次推荐引导


        //ECARD余额
        public static final String ECARD_BALANCE = "ecard_balance";   //ECARD余额
        public static final String ECARD_BALANCE_SHOW = "ecard_balance_show";   //ECARD余额显示

        //开屏页广告图
        public static final String app_start_page_ad_url = "app_start_page_ad_url";  //开屏页广告图

        public static final String LOGIN_USERINFO = "login_userinfo"; //个人信息
        public static final String IS_SHORT_VIDEO_REDTIP_SHOWED = "is_short_redvideo_tip_showed";   //短视频红点提示是否已显示
        public static final String IS_LOGIN = "is_login";   //判断是否已经登录过
        public static final String APP_TIP_FLAG = "app_tip_flag";   //应用状态栏通知标志
        public static final String IS_SMALL_VIDEO_TIP_SHOWED = "is_small_video_tip_showed";   //小视频提示是否已显示
        /**
         * The value is "isShowHotList", not a form of the constant's name, so look for it by that
         * string.
         */
        public static final String IS_SHOW_RED_LIST = "isShowHotList"; //大红点开关

        public static final String NEED_ALIAS = "need_alias";   //是否需要别名
        public static final String TAB_IS_NEW = "tab_is_new";//Tab是否是新版

    }

    /**
     * Lazily built page URLs. All of them come from getHomePath, and all but two are cached after
     * the first call that gives a non-empty result.
     */
    public static class Page {
        /**
         * Caches for the paths below, filled on first use. A base URL that changes later isn't
         * seen by paths already cached.
         */
        private static String mHomePath;
        private static String mHomePathDomain;
        private static String mDiscoverPath;
        private static String mMyPath;
        private static String mPerfectInfoPath;
        private static String mCompleteUserInfoPath;

        /**
         * 获取首页路径
         */
        public static String getHomePath() {
            // TextUtils.isEmpty is true for both null and "", so an empty base URL isn't cached;
            // appPageBasisUrl is asked again on the next call.
            if (TextUtils.isEmpty(mHomePath)) {
                mHomePath = HttpUrlManger.appPageBasisUrl();
            }
            return mHomePath;
        }

        /**
         * 获取去掉协议头的首页路径
         */
        @Deprecated
        public static String getHomePathDomain() {
            if (TextUtils.isEmpty(mHomePathDomain)) {
                String homePath = getHomePath();
                // With any other scheme neither branch runs, the field stays null and null is
                // returned; a null home path makes startsWith throw.
                if (homePath.startsWith("http://"))
                    mHomePathDomain = getHomePath().replace("http://", "");
                else if (homePath.startsWith("https://"))
                    mHomePathDomain = getHomePath().replace("https://", "");
            }
            return mHomePathDomain;
        }

        /**
         * 获取发现页路径
         */
        public static String getDiscoverPath() {
            if (TextUtils.isEmpty(mDiscoverPath)) {
                String homePath = getHomePath();
                if (homePath.endsWith("/")) {
                    homePath = homePath.substring(0, homePath.length() - 1);
                }
                mDiscoverPath = homePath + "/discover";
            }
            return mDiscoverPath;
        }

        /**
         * 获取个人中心路径
         */
        public static String getMyPath() {
            // Same trim-and-append as getDiscoverPath, with "/my" as the suffix, cached in
            // mMyPath.
            if (TextUtils.isEmpty(mMyPath)) {
                String homePath = getHomePath();
                if (homePath.endsWith("/")) {
                    homePath = homePath.substring(0, homePath.length() - 1);
                }
                mMyPath = homePath + "/my";
            }
            return mMyPath;
        }

        /**
         * 完善个人信息页路径
         */
        public static String getPerfectInfo() {
            // Same pattern as getDiscoverPath, with "/perfectInfo" as the suffix, cached in
            // mPerfectInfoPath.
            if (TextUtils.isEmpty(mPerfectInfoPath)) {
                String homePath = getHomePath();

                if (homePath.endsWith("/")) {
                    homePath = homePath.substring(0, homePath.length() - 1);
                }
                mPerfectInfoPath = homePath + "/perfectInfo";
            }
            return mPerfectInfoPath;
        }

        /**
         * 补全用户信息页路径
         */
        public static String getCompleteUserInfo() {
            // Same pattern as getDiscoverPath, with "/completeUserInfo" as the suffix, cached in
            // mCompleteUserInfoPath.
            if (TextUtils.isEmpty(mCompleteUserInfoPath)) {
                String homePath = getHomePath();

                if (homePath.endsWith("/")) {
                    homePath = homePath.substring(0, homePath.length() - 1);
                }
                mCompleteUserInfoPath = homePath + "/completeUserInfo";
            }
            return mCompleteUserInfoPath;
        }


        /**
         * 获取对应ID的用户主页
         */
        public static String getUserHomePagePath(String userId) {
            String homePath = getHomePath();
            if (homePath.endsWith("/")) {
                homePath = homePath.substring(0, homePath.length() - 1);
            }
            return homePath + "/personalHome/" + userId;
        }

        /**
         * 获取多个用户的列表页，idsList 为用户ID的JSON数组
         */
        public static String getUsersPagePath(String idsList) {
            // Not cached, because the result depends on idsList; builds on the same base with its
            // trailing slash trimmed.
            String homePath = getHomePath();
            if (homePath.endsWith("/")) {
                homePath = homePath.substring(0, homePath.length() - 1);
            }
            // Ids are joined with commas and no encoding: ["a","b"] gives ".../users?users=a,b",
            // and "[]" leaves the URL ending in "users=".
            String idStr = homePath + "/users?users=";
            // If parsing fails or an element can't be read, the exception is caught and the URL is
            // returned with whatever ids had already been added, so the caller gets no sign of the
            // failure.
            try {
                JSONArray jsonArray = new JSONArray(idsList);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    idStr = idStr + jsonArray.getString(i);
                    if (i < length - 1) {
                        idStr += ",";
                    }
                }
            } catch (JSONException e) {
                // The error is logged only when LogUtil.DEBUG_MODE is set; otherwise it is
                // dropped.
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e(e.getMessage(), e);
                }
            }
            return idStr;
        }
    }

    /**
     * Config values read once through AppConfigReader; either getter triggers the read of both.
     */
    public static class AppConfig {

        /**
         * Set to true only at the end of initAppConfig, after both fields hold their values.
         */
        private static boolean mInitFlag = false;
        private static boolean mPrivateApp;
        private static String appName;


        /**
         * The first call to this method or to getAppName runs initAppConfig; later calls return
         * the stored value without reading again.
         */
        public static boolean isPrivateApp() {
            if (!mInitFlag) {
                initAppConfig();
            }
            return mPrivateApp;
        }

        /**
         * Shares its initialisation with isPrivateApp, so whichever is called first loads both
         * values.
         */
        public static String getAppName() {
            if (!mInitFlag) {
                initAppConfig();
            }
            return appName;
        }

        /**
         * Reads through the application context from UIUtils.getContext(), so that context must be
         * set up before the first getter call.
         */
        private static void initAppConfig() {
            mPrivateApp = AppConfigReader.getBoolean(UIUtils.getContext(), SolrifenConstants.API_PRIVATEAPP);
            appName = AppConfigReader.getString(UIUtils.getContext(), SolrifenConstants.APP_NAME);
            // Set after both reads, so if either read throws, the flag stays false and the next
            // getter call tries again.
            mInitFlag = true;
        }

    }
}
