/*
 * Wraps the app-platform HTTP calls in typed methods: listing the user's, recommended, stored and
 * guest apps, looking up apps by id or open URL, starring and unstarring apps, pulling paged app
 * messages, and fetching schedule data. Each public method first calls setNetParameter to set the
 * URL, a flag string and the result type, then calls the inherited load. The same flag drives
 * getMethod and needLogin, so the call order matters. Every method catches its own exceptions,
 * logs them only in debug mode, and returns null or nothing. The cached join_type value chooses
 * the guest and grouped-list endpoints and whether icons are rewritten.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.net.BaseProtocol;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessageResult;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.Md5Utils;

public class AppProtocol extends BaseProtocol {

    /**
     * Static and shared by every instance and every call that passes it. getScheduleData copies it
     * before adding a header so the shared map keeps only Accept.
     */
    private static HashMap<String, String> headMap = new HashMap<String, String>();

    static {
        headMap.put("Accept", "application/json");
    }

    @Override
    protected int getMethod() {

        // The flag must equal, character for character, the second argument passed to
        // setNetParameter. The listed flags return GET, the message endpoint returns UPLOAD, and any
        // other flag uses the base class value.
        switch (mCurrentNetFlag) {
            // Flags absent from both branches, such as "/userAppListGroupByCategory" and
            // "/saveStoreAppPosition", fall through to the base class method.
            case "/getAppInfoByIdBatch?appIds=":
            case "/userStoreAppList":
            case "/recommendAppList":
            case "/userAppList":
            case "/userAppListGroupByServiceLabel":
            case "/cancelStoreApp":
            case "/storeApp":
            case "/guest/client/userAppList":
            case "/guestAppList.json":
            case "/schedule_data_url":
                return GET;
            case "/V2/mp/restful/mobile/message/extend/get":
                return UPLOAD;
        }

        return super.getMethod();
    }

    @Override
    protected boolean needLogin() {
        // Only these two flags force login. getAppInfoByOpenUrl reuses "/userStoreAppList", so it
        // is also treated as needing login and as a GET.
        switch (mCurrentNetFlag) {
            case "/getAppInfoByIdBatch?appIds=":
            case "/userStoreAppList":
                return true;
        }
        return super.needLogin();
    }


    @Override
    protected Object otherParseFromJson(int code, String message, String data) {
        // The switch has no cases, so null is returned for every flag.
        switch (mCurrentNetFlag) {
        }
        return null;
    }

    /**
     * 获取服务号信息
     */
    public List<AppService> loadAppInfoList(String appIds) {
        List result;
        // An empty cached server address skips the request and returns null without touching the
        // network.
        String serverUrl = SPCacheUtil.getString("amp_server", "");
        if (!TextUtils.isEmpty(serverUrl)) {
            try {
                // appIds is appended to the URL as given, with no encoding, so the caller must
                // pass it in a form ready for a query string.
                setNetParameter(HttpUrlManger.generateAmpUrl("/getAppInfoByIdBatch?appIds=") + appIds, "/getAppInfoByIdBatch?appIds=", null, true, true, AppService.class);
                result = (List) load(headMap, null, false);
                // Icon URLs are rewritten in place when join_type is CLOUD. A null list passes
                // through unchanged.
                result=handleIconUrl(result);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e(e.getMessage(), e);
                }
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }
    /**
     * Same as loadAppInfoList, but it checks "amp_server_2" and builds the URL with
     * generateAmpUrl2. It keeps the same flag, so the method and login rules match.
     */
    public List<AppService> loadAppInfoList2(String appIds) {
        List result;
        String serverUrl = SPCacheUtil.getString("amp_server_2", "");
        if (!TextUtils.isEmpty(serverUrl)) {
            try {
                setNetParameter(HttpUrlManger.generateAmpUrl2("/getAppInfoByIdBatch?appIds=") + appIds, "/getAppInfoByIdBatch?appIds=", null, true, true, AppService.class);
                result = (List) load(headMap, null, false);
                result=handleIconUrl(result);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e(e.getMessage(), e);
                }
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }
    /**
     * 拉取应用消息
     */
    public AppMessageResult pullAppInfoMessage(int start, int size) {
        AppMessageResult messageResult;
        try {

            // The cached timestamp is keyed per user id and defaults to 0, which the clamp below
            // replaces.
            long lastPushTime = CacheFactory.loadSpCache("pull_timestamp" + SystemManager.getInstance()
                    .getUserId(), long.class, 0L);

            // 消息拉取起始时间最早为30天前
            long notRepeatDefaultTime = 0;
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -30); //将时间向前推30天
            // Milliseconds are divided by 1000, so the cached timestamp and the one sent are in
            // seconds. If the cache holds 0, the request starts from now minus 30 days, in
            // seconds.
            notRepeatDefaultTime = calendar.getTimeInMillis() / 1000;
            if (lastPushTime < notRepeatDefaultTime) lastPushTime = notRepeatDefaultTime;


            String appId = String.valueOf(CacheFactory.loadSpCache("mp_app_id", String.class, ""));
            String accessToken = CacheFactory.loadSpCache("mp_msg_accesstoken", String.class, "");

            String schoolCode = CacheFactory.loadSpCache("mp_school_code", String.class, "");
            String openId = CacheFactory.loadSpCache("open_id", String.class, "");

            JSONObject params = new JSONObject();
            params.put("userId", openId);
            params.put("schoolCode", schoolCode);
            // The signature is the MD5 of the plain concatenation token + school code + open id.
            // The same three cached values must be used for both the signature and the body
            // fields.
            params.put("sign", Md5Utils.md5Text(accessToken+schoolCode+openId));
            params.put("timestamp", String.valueOf(lastPushTime));

            JSONObject page = new JSONObject();
            page.put("start", String.valueOf(start));
            page.put("size", String.valueOf(size));
            // Paging values are sent as strings, and total is left empty for the server to fill.
            page.put("total", "");
            params.put("page", page);
            String serverUrl = CacheFactory.loadSpCache("mp_msg_server_url", String.class, "");

            // The flag maps to UPLOAD in getMethod, and params is sent below as the request body.
            setNetParameter(serverUrl + "/V2/mp/restful/mobile/message/extend/get", "/V2/mp/restful/mobile/message/extend/get", null, true, false,
                    AppMessageResult.class);
            // This call builds its own headers with the app id and token instead of using headMap,
            // so no Accept header is sent here.
            Map<String, String> head = new HashMap<String, String>(2);
            head.put("appId", appId);
            head.put("accessToken", accessToken);
            messageResult = (AppMessageResult) load(head, params.toString(), false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE){
                LogUtil.e(e.getMessage(), e);
            }
            messageResult = null;
        }
        return messageResult;
    }

    /**
     * 用户库里的应用，以JSON字符串返回
     */
    public String getUserStoreApplicationsReturnStr() {
        String result;
        try {
            setNetParameter(HttpUrlManger.generateAmpUrl("/userStoreAppList"), "/userStoreAppList", null, true, true,
                    AppService.class);
            // The list is turned back into a JSON string only after the icon rewrite, so callers
            // see the rewritten URLs.
            result = String.valueOf(JSON.toJSONString(handleIconUrl((List) load(headMap, null, false))));
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            result = null;
        }
        return result;
    }

    /**
     * 用户库里的应用
     */
    public List<AppService> getUserStoreApplications() {
        List result;
        try {
            setNetParameter(HttpUrlManger.generateAmpUrl("/userStoreAppList"), "/userStoreAppList", null, true, true,
                    AppService.class);
            // The cast relies on AppService.class, passed above, making load return a list.
            result = handleIconUrl((List) load(headMap, null, false));
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            result = null;
        }
        return result;
    }

    /**
     * 获取推荐应用信息，以JSON字符串返回
     */
    public String getRecommendApplicationsReturnStr() {
        String result;
        try {
            setNetParameter(HttpUrlManger.generateAmpUrl("/recommendAppList"), "/recommendAppList", null, true, true,
                    AppService.class);
            result = String.valueOf(JSON.toJSONString(handleIconUrl((List) load(headMap, null, false))));
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            result = null;
        }
        return result;
    }

    /**
     * 获取推荐应用信息
     */
    public List<AppService> getRecommendApplications() {
        List result;
        try {
            setNetParameter(HttpUrlManger.generateAmpUrl("/recommendAppList"), "/recommendAppList", null, true, true,
                    AppService.class);
            result = handleIconUrl((List) load(headMap, null, false));
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            result = null;
        }
        return result;
    }

    /**
     * 获取用户应用列表
     */
    public List<AppService> getUserApplications() {
        List result;
        try {
            setNetParameter(HttpUrlManger.generateAmpUrl("/userAppList"), "/userAppList", null, true, true,
                    AppService.class);
            result = handleIconUrl((List) load(headMap, null, false));
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            result = null;
        }
        return result;
    }

    /**
     * 按分类查询用户应用
     */
    public List<AppGroupByCategory> getUserAppGroupByServiceLabel() {
        // If join_type is neither CLOUD nor NOTCLOUD, no request is made and null is returned.
        List<AppGroupByCategory> result = null;
        try {
            String cacheJoinType = CacheFactory.loadSpCache("join_type", String.class, "");
            if ("CLOUD".equals(cacheJoinType)) {
                setNetParameter(HttpUrlManger.generateAmpUrl("/userAppListGroupByServiceLabel"), "/userAppListGroupByServiceLabel", null, true, true, AppGroupByCategory.class);
                result = (List<AppGroupByCategory>) load(headMap, null, false);
                // The icon rewrite changes each group's app list in place, so its return value can
                // be ignored. If load returned null, this loop throws, and the catch turns that
                // into a null result.
                for (AppGroupByCategory group : result) {
                    List<AppService> apps = group.getApps();
                    handleIconUrl(apps);
                }
            } else if ("NOTCLOUD".equals(cacheJoinType)) {
                // Empty filters are sent as parameters. No icon rewrite is applied on this path.
                Map<String, String> params = new HashMap<>();
                params.put("categoryId", "");
                params.put("keyword", "");
                // This flag is not listed in getMethod or needLogin, so both use the base class
                // values.
                setNetParameter(HttpUrlManger.generateAmpUrl("/userAppListGroupByCategory"), "/userAppListGroupByCategory", params, true, true, AppGroupByCategory.class);
                result = (List<AppGroupByCategory>) load(headMap, null, false);
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            result = null;
        }
        return result;
    }

    public AppService getAppInfoByOpenUrl(String openUrl) {
        AppService result = null;
        try {
            String serverUrl = CacheFactory.loadSpCache("mp_url", String.class, "");
            // openUrl is URL-encoded as UTF-8 before it is appended as a query value. The server
            // address comes from "mp_url", not from HttpUrlManger.
            setNetParameter(serverUrl + "/getAppInfoByOpenUrl?openUrl=" + URLEncoder.encode(openUrl, "UTF-8"), "/userStoreAppList", null, true, false, AppService.class);
            result = (AppService) load(headMap, null, false);
            if (result != null) {
                // The icon is rewritten to the 72 size whatever the join type. "a/icon_64.png"
                // becomes "a/icon_72.png", "a/" becomes "a/icon_72.png" and "a" becomes
                // "a/icon_72.png". A ".png" URL without "icon_64" is left as it is. A null iconUrl
                // throws, and the method returns null.
                if (result.iconUrl.contains("icon_64.png") || result.iconUrl.endsWith(".png")) {
                    result.iconUrl = result.iconUrl.replace("icon_64", "icon_72");
                } else {
                    if (result.iconUrl.endsWith("/")) {
                        result.iconUrl = result.iconUrl + "icon_72.png";
                    } else {
                        result.iconUrl = result.iconUrl + "/icon_72.png";
                    }
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            result = null;
        }
        return result;
    }

    /**
     * 取消我喜欢的应用
     */
    public void cancelStoreApp(Map<String, String> params) {
        try {
            // This overload passes no result type. Any failure is only logged, so the caller gets
            // no sign that the call failed.
            setNetParameter(HttpUrlManger.generateAmpUrl("/cancelStoreApp"), "/cancelStoreApp", params);
            load(headMap, null, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 收藏为我喜欢的应用
     */
    public void storeApp(Map<String, String> params) {
        try {
            // As with cancelStoreApp, errors are only logged and the caller cannot tell whether
            // the star was saved.
            setNetParameter(HttpUrlManger.generateAmpUrl("/storeApp"), "/storeApp", params);
            load(headMap, null, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 保存收藏夹位置
     */
    public void saveStoreAppPosition(String appIds) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The same appIds string is sent twice: as the userFavApps parameter and as the
            // request body passed to load.
            params.put("userFavApps", appIds);
            setNetParameter(HttpUrlManger.generateAmpUrl("/saveStoreAppPosition"), "/saveStoreAppPosition",
                    params);
            load(headMap, appIds, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 未登陆访客获取应用列表，以JSON字符串返回
     */
    public String getGuestApplicationsReturnStr() {
        String result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("categoryId", "");
            // A single page of up to 1000 entries is requested. Apps beyond that are not fetched
            // by this method.
            params.put("pageNumber", "1");
            params.put("pageSize", "1000");
            params.put("keyword", "");

            // setNetParameter is called only for CLOUD and NOTCLOUD. For any other join_type this
            // method sets no parameters before load.
            String cacheJoinType = CacheFactory.loadSpCache("join_type", String.class, "");
            if ("CLOUD".equals(cacheJoinType)) {
                // The replace collapses a "/client/guest/client" segment, if the generated URL
                // holds one, to "/guest/client".
                setNetParameter(HttpUrlManger.generateAmpUrl("/guest/client/userAppList").replace("/client/guest/client", "/guest/client"),
                        "/guest/client/userAppList", params, true, true, AppService.class);
            } else if ("NOTCLOUD".equals(cacheJoinType)) {
                setNetParameter(HttpUrlManger.generateAmpUrl("/guestAppList.json"),
                        "/guestAppList.json", params, true, true, AppService.class);
            }
            // result was set to null above and stays null if anything throws before this
            // assignment.
            result = String.valueOf(JSON.toJSONString(handleIconUrl((List) load(headMap, null, false))));
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * 未登陆访客获取应用列表
     */
    public List<AppService> getGuestApplications() {
        // Mirrors getGuestApplicationsReturnStr but returns the list instead of a JSON string. It
        // shares the same paging limit and join_type branches.
        List<AppService> result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("categoryId", "");
            params.put("pageNumber", "1");
            params.put("pageSize", "1000");
            params.put("keyword", "");
            String cacheJoinType = CacheFactory.loadSpCache("join_type", String.class, "");
            if ("CLOUD".equals(cacheJoinType)) {
                setNetParameter(HttpUrlManger.generateAmpUrl("/guest/client/userAppList").replace("/client/guest/client", "/guest/client"),
                        "/guest/client/userAppList", params, true, true, AppService.class);
            } else if ("NOTCLOUD".equals(cacheJoinType)) {
                setNetParameter(HttpUrlManger.generateAmpUrl("/guestAppList.json"),
                        "/guestAppList.json", params, true, true, AppService.class);
            }
            result = handleIconUrl((List) load(headMap, null, false));
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * 处理icon url，如果是云，使用icon_96图标
     */
    private List<AppService> handleIconUrl(List<AppService> applist) {
        // The rewrite happens only when join_type is CLOUD. Otherwise the list is returned
        // unchanged.
        String cacheJoinType = CacheFactory.loadSpCache("join_type", String.class, "");
        if (("CLOUD").equals(cacheJoinType)) {
            if (applist != null && !applist.isEmpty()) {
                for (AppService app : applist) {
                    // "x/icon_64.png" becomes "x/icon_96.png", "x/" becomes "x/icon_96.png" and
                    // "x" becomes "x/icon_96.png". A ".png" URL without "icon_64" is unchanged
                    // because replace finds nothing. Elements are changed in place, and the same
                    // list object is returned.
                    if (app.iconUrl.contains("icon_64.png") || app.iconUrl.endsWith(".png")) {
                        app.iconUrl = app.iconUrl.replace("icon_64", "icon_96");
                    } else {
                        if (app.iconUrl.endsWith("/")) {
                            app.iconUrl += "icon_96.png";
                        } else {
                            app.iconUrl += "/icon_96.png";
                        }
                    }
                }
            }
        }
        return applist;
    }

    public String getScheduleData(String url){
        String result = null;
        try {
            // The full URL comes from the caller. The flag is "/schedule_data_url" only so that
            // getMethod returns GET, and the result is read as a raw String.
            setNetParameter(url, "/schedule_data_url", null, false, false, String.class);
            // The copy keeps Content-Type out of the shared static headMap, which other calls send
            // unchanged.
            Map<String, String> head = new HashMap<String, String>(headMap);
            head.put("Content-Type", "application/json");
            result = (String) load(head, null, false);

        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }

        }
        return result;
    }
}
