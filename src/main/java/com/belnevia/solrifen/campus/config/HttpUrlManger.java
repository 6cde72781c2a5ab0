/*
 * Builds absolute request URLs for the app's backend by joining a base address with the relative
 * paths held in the nested constant classes. The backend base is read from configuration under the
 * key domain, trimmed of one trailing slash and kept in a static field. The resource base is
 * handled the same way under page_domain. Two more bases are loaded under the keys amp_server and
 * amp_server_2 on every call rather than kept. Many paths are format templates with %s and %d
 * slots, and some hold a literal :freshId token, all left for the caller to fill.
 */
package com.belnevia.solrifen.campus.config;

import android.text.TextUtils;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.manager.CacheFactory;

import unnamed.ConfigReader;

/**
 * http路径管理
 */
public class HttpUrlManger {
    /**
     * Page size built into many templates below when they are compiled, so GET_USER_FANS_LIST
     * reads /v3/user/fans?userId=%s&limits=10&offset=%d; changing it changes every such query.
     */
    public static final int QUERY_LIMITS = 10;
    /**
     * Page size constant for reply queries; no template in this class embeds it, and
     * GET_REPLY_LIST writes limits=20 directly.
     */
    public static final int QUERY_LIMITS_FROM_REPLY = 1000;
    /**
     * Page size for the like-user list, giving
     * /v3/fresh/likeUserList/:freshId?limits=20&offset=%d.
     */
    public static final int QUERY_LIMITS_PRAISE = 20;
    /**
     * Path token placed where a fresh id belongs, so GET_COMMENTLIST_NEW is
     * /v3/fresh/commentList/:freshId/new; it stays literal in the string until replaced with a
     * real id.
     */
    public static final String FRESH_ID = ":freshId";
    /**
     * Cached backend base without its trailing slash; it is public and non-final, so an assignment
     * elsewhere overrides it, and an empty value makes appBasisUrl load it again.
     */
    public static String mAppBasisUrl;
    /**
     * Cached resource base without its trailing slash, filled the same way by appPageBasisUrl.
     */
    public static String mAppPageBasisUrl;
    private static String mAppBasisUrlDomain;

    /**
     * 动态设置应用后台服务器地址
     */
    public static String appBasisUrl() {
        // The check runs outside the lock, so once the field holds a value, later calls return it
        // without locking or reading configuration again.
        if (TextUtils.isEmpty(HttpUrlManger.mAppBasisUrl)) {
            synchronized (HttpUrlManger.class) {
                String basisUrl = ConfigReader.getValue(UIUtils.getContext(),
                        "domain");

                if (basisUrl.lastIndexOf("/") == (basisUrl
                        .length() - 1)) {
                    basisUrl = basisUrl.substring(0,
                            basisUrl.length() - 1);
                }
                HttpUrlManger.mAppBasisUrl = basisUrl;
            }
        }

        return HttpUrlManger.mAppBasisUrl;
    }

    /**
     * 获取去掉协议头的应用后台服务器地址
     */
    public static String AppBasisUrlDomain() {
        // Derived from appBasisUrl, which loads the backend base first if needed.
        if (TextUtils.isEmpty(HttpUrlManger.mAppBasisUrlDomain)) {
            String appBasisUrl = appBasisUrl();

            if (appBasisUrl.startsWith("http://")) {
                HttpUrlManger.mAppBasisUrlDomain = appBasisUrl().replace("http://",
                        "");
            } else if (appBasisUrl.startsWith("https://")) {
                HttpUrlManger.mAppBasisUrlDomain = appBasisUrl().replace("https://",
                        "");

            }
        }

        return HttpUrlManger.mAppBasisUrlDomain;
    }

    /**
     * 动态设置应用资源地址
     */
    public static String appPageBasisUrl() {
        // Same lazy load as appBasisUrl, reading the page_domain key and trimming one trailing
        // slash.
        if (TextUtils.isEmpty(HttpUrlManger.mAppPageBasisUrl)) {
            synchronized (HttpUrlManger.class) {
                String pageBasisUrl = ConfigReader.getValue(UIUtils.getContext(),
                        "page_domain");

                if (pageBasisUrl.lastIndexOf("/") == (pageBasisUrl
                        .length() - 1)) {
                    pageBasisUrl = pageBasisUrl.substring(0,
                            pageBasisUrl.length() - 1);
                }
                HttpUrlManger.mAppPageBasisUrl = pageBasisUrl;
            }
        }

        return mAppPageBasisUrl;
    }

    /**
     * 生成业务URL
     */
    public static String generateBasisUrl(String relativeUrl) {
        // Appends the relative path to the cached backend base; since that base has no trailing
        // slash, the path needs its own leading /.
        synchronized (relativeUrl) {
            return appBasisUrl() + relativeUrl;
        }
    }

    public static String generateAmpUrl(String relativeUrl) {
        synchronized (relativeUrl) {
            // The prefix is loaded on each call under the key amp_server with an empty-string
            // default, so a new value under that key takes effect on the next call.
            return CacheFactory.loadSpCache("amp_server", String.class, "") + relativeUrl;
        }
    }

    public static String generateAmpUrl2(String relativeUrl) {
        synchronized (relativeUrl) {
            // Same as generateAmpUrl but reads the key amp_server_2.
            return CacheFactory.loadSpCache("amp_server_2", String.class, "") + relativeUrl;
        }
    }

    public static String generateCpdailyUrl(String relativeUrl){
        synchronized (relativeUrl){
            // Gives the same result as generateBasisUrl, from the same backend base.
            return appBasisUrl() + relativeUrl;
        }
    }

    /**
     * Relative paths for user profile and social-graph requests; template slots are filled in
     * order, such as userId then offset for GET_USER_FANS_LIST.
     */
    public static class UserBizUrl {
        //个人中心中的粉丝列表
        public static final String GET_USER_FANS_LIST = "/v3/user/fans?userId=%s&limits=" + HttpUrlManger.QUERY_LIMITS + "&offset=%d";
        //个人中心中的关注列表
        public static final String GET_USER_FOLLOW_LIST = "/v3/user/followees?userId=%s&limits=" + HttpUrlManger.QUERY_LIMITS + "&offset=%d";
        //获取用户个人动态列表
        public static final String GET_USER_FRESH_LIST = "/v3/user/freshList?userId=%s&limits=" + HttpUrlManger.QUERY_LIMITS + "&offset=%d";
        //新增粉丝数
        public static final String NEW_FANS_COUNT = "/v3/user/newFansCount";
        //新增粉丝用户列表
        public static final String NEW_FANS_LIST = "/v3/user/newFans";
        //获取未读评论数量
        public static final String REPLY_MSG_NUM = "/v3/user/reply/msgNum";
        //首页根据最新时间取用户列表
        public static final String GET_PAGE_FRESH_LIST = "/v3/user/freshList?userId=%s&limits=" + HttpUrlManger.QUERY_LIMITS + "&timeValue=%d";
        //批量拉取用户信息
        public static final String GET_BATCH_USER_INFO = "/v3/user/profiles/userId?userIds=%s";
        //获取用户信息
        public static final String GET_USER_INFO = "/v3/user/profile?userId=";
        //获取用户统计信息
        public static final String GET_SOCIAL_INFO = "/v3/user/statistics?userId=";
        //查找同学
        public static final String GET_SEARCH_SCHOOLMATE = "/v3/classmates?grade=%s&academy=%s&major=%s&sex=%s&keyword=%s";
        //推荐用户
        public static final String GET_USER_RECOMMEND = "/v3/user/recommendUser";
    }

    /**
     * Relative paths for feeds, circles, comments and likes; each template ending in _PULL queries
     * by newestTimeValue, where its plain version queries by timeValue.
     */
    public static class BizUrl {
        //地图学校列表
        public static final String GET_CITY_SCHOOL_INFO = "/v3/college/list";
        //广场推荐的动态
        public static final String RECOMMEND_POSTER = "/v3/posters";
        //首页创建动态
        public static final String POST_PUBLISH_FRESH = "/v3/fresh/publish";
        //首页我关注动态
        public static final String GET_PUBLISH_CIRCLE = "/v3/circles/publish";
        //首页de推荐动态
        public static final String GET_HOME_CIRCLE_LIST = "/v3/circles/home";
        public static final String GET_HOME_CIRCLE_DISPLAY = "/v3/circles/homeDisplay";
        //推荐查找更多
        public static final String GET_FIND_CIRCLE_LIST = "/v3/circles/discovery";
        /**
         * Same path as GET_FIND_CIRCLE_LIST.
         */
        public static final String GET_DISCOVER_CIRCLE_LIST = "/v3/circles/discovery";
        //cell评论列表
        public static final String GET_COMMENTLIST = "/v3/fresh/commentList/" + HttpUrlManger.FRESH_ID + "?limits=%d&newestTimeValue=%d";
        //cell新评论列表
        public static final String GET_COMMENTLIST_NEW = "/v3/fresh/commentList/" + HttpUrlManger.FRESH_ID + "/new";
        //cell获取热评
        public static final String GET_CONSULT_HOT_COMMENTLIST = "/v3/fresh/commentList/" + HttpUrlManger.FRESH_ID + "/hot";
        //cellu资讯获取评论列表
        public static final String GET_CONSULT_COMMENTLIST = "/v3/fresh/commentList/info/" + HttpUrlManger.FRESH_ID + "?limits=%d&timeValue=%d";
        //查看点赞列表
        public static final String GET_LIKE_USER_LIST = "/v3/fresh/likeUserList/" + HttpUrlManger.FRESH_ID + "?limits=" + HttpUrlManger.QUERY_LIMITS_PRAISE + "&offset=%d";
        //广场朋友圈列表
        public static final String FRIEND_CIRCLE_LIST = "/v3/circle/freshList/defaultCircle?limits=" + HttpUrlManger.QUERY_LIMITS + "&timeValue=%d";
        //广场朋友圈置顶列表
        public static final String TOP_FRIEND_CIRCLE = "/v3/circle/freshList/defaultCircle/top";
        //查看关注
        public static final String GET_FOCUS_LIST = "/v3/user/followees";
        /**
         * Plain path with no parameters, unlike GET_USER_FANS_LIST, which adds userId, limits and
         * offset.
         */
        public static final String GET_FANS_LIST = "/v3/user/fans";
        //动态详情
        public static final String GET_FRESH_DETAIL = "/v3/fresh/";
        //根据圈子ID和创建圈子时间
        public static final String GET_SINGLE_FRESH_LIST = "/v3/circle/freshList?circleId=%s&limits=" + HttpUrlManger.QUERY_LIMITS + "&timeValue=%d";
        //拉取动态更新
        public static final String GET_SINGLE_FRESH_LIST_PULL = "/v3/circle/freshList?circleId=%s&limits=" + HttpUrlManger.QUERY_LIMITS + "&newestTimeValue=%d";

        //获取圈子信息
        public static final String GET_CICLE_BYID = "/v3/circle/";
        //广场获取公告内容
        public static final String GET_CIRCLS_NOTICE = "/v3/circle/notice?circleId=%s&requestType=%s";
        //用户关注用户
        public static final String POST_USER_FOCUS = "/v3/user/focus";
        //用户批量关注
        public static final String POST_USER_BATCH_FOCUS = "/v3/user/batchFocus";
        //点赞动态
        public static final String POST_LIKE_FRESH = "/v3/thumbsUp";
        //删除动态
        public static final String POST_DELETE_FRESH = "/v3/fresh/delete";
        //删除评论
        public static final String POST_DELETE_COMMENT = "/v3/comment/delete";
        //动态浏览
        public static final String POST_FRESH_ITEM_READ_NUM = "/v3/circle/freshItem/get";
        //广场我的消息接口
        public static final String GET_REPLY_LIST = "/v3/user/reply/list?limits=20&timeValue=%d";
        /**
         * Not a path but a short id value with a leading underscore, as is
         * HOME_NEW_DEFULT_FRESH_ID below, so joining it to a base gives no usable URL.
         */
        public static final String HOME_RECOMMEND_FRESH_ID = "_recommendCircle";//首页推荐圈子
        public static final String HOME_NEW_DEFULT_FRESH_ID = "_defaultCircle";
        public static final String SERVER_DISPLAY = "/v3/circles/serverDisplay";
        //推荐资讯列表
        public static final String RECOMMEND_FRESH_LIST = "/v3/circle/freshList/info/recommend?limits=" + HttpUrlManger.QUERY_LIMITS + "&timeValue=%d";
        /**
         * Pull version of RECOMMEND_FRESH_LIST: the same query with newestTimeValue in place of
         * timeValue, and limits=10 in both.
         */
        public static final String RECOMMEND_FRESH_LIST_PULL = "/v3/circle/freshList/info/recommend?limits=" + HttpUrlManger.QUERY_LIMITS + "&newestTimeValue=%d";
        /**
         * Top entries for the recommend feed, with no paging parameters.
         */
        public static final String TOP_FRESH_LIST = "/v3/circle/freshList/info/recommend/top";
    }

    /**
     * Relative paths for login, profile, app list and config requests; HUMAN_LOGIN and
     * SCHOOL_NUMBER_LOGIN share /v3/media/login, and GET_WEATHER is a full URL, so joining it to a
     * base would put two schemes in one address.
     */
    public static class AppBasisUrl {
        /**
         * POST用户登录
         */
        public static final String LOGIN = "/v3/login";

        /**
         * 智慧校园登录
         */
        public static final String HUMAN_LOGIN = "/v3/media/login";

        /**
         * 学号和密码登录
         */
        public static final String SCHOOL_NUMBER_LOGIN = "/v3/media/login";

        /**
         * 验证码校验
         */
        public static final String VALIDATE = "/v3/validate";

        /**
         * 封装登录接口信息
         */
        public static final String LOGIN_SUCCESS = "/v3/cas/loginSuccess";

        /**
         * GET/POST用户注销
         */

        public static final String LOGOUT = "/v3/logout";

        /**
         * GET获取用户信息
         */
        public static final String USER_PROFILE = "/v3/user/profile";

        /**
         * 更新用户信息项的接口
         */
        public static final String POST_UPDATE_USER_ITEM = "/v3/user/item/update";

        /**
         * 上传用户背景图片的接口
         */
        public static final String POST_BACKGROUND_IMG = "/v3/user/backgroundImg";

        /**
         * POST发表评论
         */
        public static final String POST_FRESH_COMMENT = "/v3/fresh/comment";

        /**
         * 用户发布评论
         */
        public static final String POST_REPLY_COMMENT = "/v3/comment/reply";

        /***
         * 获取版本校验信息的地址
         */
        public static final String ZIP_VERSION = "/checksum";
        /**
         * 举报动态
         */
        public static final String FRESH_REPORT = "/v3/fresh/report";
        /**
         * 根据openId获取用户信息
         */
        public static final String USER_PROFILES = "/v3/user/profiles/openId";
        /**
         * GET应用列表
         */
        public static final String USER_APP_LIST = "/userAppList";
        /**
         * 分类方式展示工作台APP.
         */
        public static final String USER_APP_LIST_GROUP_BY_CATEGORY = "/userAppListGroupByCategory";
        /**
         * 租户列表
         */
        public static final String TENANT_LIST = "/v3/tenantList";
        /**
         * 公有云下游客应用列表
         */
        public static final String GUEST_APP_LIST_CLOUD = "/guest/client/userAppList";
        /**
         * 非公有云下调用的游客配置列表
         */
        public static final String GUEST_APP_LIST_NO_CLOUD = "/guestAppList.json";
        /**
         * 根据ID获取应用信息
         */
        public static final String GET_LOAD_APP_INFO = "/getAppInfoByIdBatch?appIds=";
        /**
         * 获取天气
         */
        public static final String GET_WEATHER = "http://wthrcdn" +
                ".etouch.cn/weather_mini?city=";
        /**
         * 取消收藏应用
         */
        public static final String CANCEL_STORE_APP = "/cancelStoreApp";
        /**
         * 用户关注
         */
        public static final String USER_FOCUS = "/v3/user/focus";
        /**
         * 启动页广告接口
         */
        public static final String START_PAGE_AD = "/v3/startImg";
        /**
         * 应用配置
         */
        public static final String GET_APP_CONFIG = "/v3/config";
        /**
         * 获取阿里云OSS信息
         */
        public static final String GET_ALIYUN_OSS_CONFIG = "/v3/oss/token";
        public static final String SCHEDULE_DATA = "/schedule_data_url";
        /**
         * 版本检测
         */
        public static final String VERSION_CHECK = "/v3/version/check";
        /**
         * 一卡通URL
         */
        public static final String ECARD_INFO = "/api/getCardInfo.do";
        /**
         * 关注用户
         */
        public static final String GET_CHECK_FOLLOW = "/v3/user/focus/state";
        /**
         * 服务号信息列表页面
         */
        public static final String POST_PULL_APP_MESSAGE_INFO = "/V2/mp/restful/mobile/message/extend/get";
        /**
         * 服务号是否关注
         */
        public static final String POST_PULL_APP_MESSAGE_STATUS_INFO = "/V2/mp/restful/mobile/message/extend/status/get";
        /**
         * App list paths without the /v3 prefix, like USER_APP_LIST above.
         */
        public static final String USER_APP_LIST_BY_SERVICE_LABEL = "/userAppListGroupByServiceLabel";
        public static final String USER_STORE_APP_LIST = "/userStoreAppList";
        public static final String RECOMMEND_APP_LIST = "/recommendAppList";
        public static final String STORE_APP = "/storeApp";
        public static final String SAVE_STORE_APP_POSITION = "/saveStoreAppPosition";
    }
}
