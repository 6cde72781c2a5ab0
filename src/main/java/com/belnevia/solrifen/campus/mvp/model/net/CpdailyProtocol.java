/*
 * Calls a set of server endpoints as blocking requests through BaseProtocol. Each public method
 * passes a URL and a flag string to setNetParameter and then calls load. The overrides needLogin,
 * getMethod and otherParseFromJson choose their behaviour by comparing mCurrentNetFlag with those
 * same flag strings. Failures are caught and logged only in debug mode, and the methods return
 * null, "" or false instead of throwing. The two page-edit methods first upload any local images
 * through UploadFileImpl and swap the returned remote paths into an ordered map. They then post
 * the result to the item update endpoint and hand the response text to the listener.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.net.BaseProtocol;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.UploadFileImpl;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;
import com.belnevia.solrifen.campus.mvp.model.bean.WeatherInfo;
import com.belnevia.solrifen.user.bean.UserSimpleVo;
import com.belnevia.solrifen.user.listener.OnEditHomePageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ListUtils;

public class CpdailyProtocol extends BaseProtocol {

    @Override
    protected boolean needLogin() {
        // These five flags always require login, and any other flag takes the base class answer.
        // The set overlaps both the GET and UPLOAD groups of getMethod, so the need for login and
        // the method are chosen separately.
        if (mCurrentNetFlag.equals("/v3/oss/token")
                || mCurrentNetFlag.equals("/v3/user/focus/state")
                || mCurrentNetFlag.equals("/v3/comment/reply")
                || mCurrentNetFlag.equals("/v3/fresh/comment")
                || mCurrentNetFlag.equals("/v3/user/backgroundImg")) {
            return true;
        }
        return super.needLogin();
    }

    @Override
    protected int getMethod() {
        // Flags in this group get method code GET, the next group gets UPLOAD, and any other flag gets
        // the base default. The weather flag is the URL without the city, which is why getWeather
        // passes the bare prefix as its flag.
        if (mCurrentNetFlag.equals("/v3/startImg")
                || mCurrentNetFlag.equals("/v3/oss/token")
                || mCurrentNetFlag.equals("/v3/tenantList")
                || mCurrentNetFlag.equals("/v3/user/focus/state")
                || mCurrentNetFlag.equals("/checksum")
                || mCurrentNetFlag.equals("http://wthrcdn.etouch.cn/weather_mini?city=")) {
            return GET;
        }
        if (mCurrentNetFlag.equals("/v3/user/focus")
                || mCurrentNetFlag.equals("/v3/fresh/report")
                || mCurrentNetFlag.equals("/v3/user/profiles/openId")
                || mCurrentNetFlag.equals("/v3/fresh/comment")
                || mCurrentNetFlag.equals("/v3/user/backgroundImg")
                || mCurrentNetFlag.equals("/v3/comment/reply")
                || mCurrentNetFlag.equals("/v3/user/item/update")) {
            return UPLOAD;
        }
        return super.getMethod();
    }

    @Override
    protected Object otherParseFromJson(int code, String message, String data) {

        // Returns null for every flag, whether listed or not. The cases only group the flags this
        // class sends and give no flag a parsed object of its own.
        switch (mCurrentNetFlag) {
            case "/v3/startImg":
            case "/v3/oss/token":
            case "/v3/tenantList":
            case "/v3/user/focus/state":
            case "/v3/user/focus":

            case "/v3/user/profiles/openId":
            case "/v3/fresh/comment":
            case "/v3/user/backgroundImg":
            case "/v3/comment/reply":
            case "/v3/user/item/update":
            case "/checksum":
            case "/v3/fresh/report":
            case "http://wthrcdn.etouch.cn/weather_mini?city=":
                return null;
        }
        return null;
    }

    public AdItem getAppStartAd() {
        AdItem adItem = null;
        try {
            // Any exception, including a failed cast when load yields something other than an
            // AdItem, leaves adItem null, and null is returned.
            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/startImg"), "/v3/startImg", null, true, false, AdItem.class);
            adItem= (AdItem) load();
        } catch (Exception ex) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }
        return adItem;
    }

    public <T> T loadAliYunOSSConfig(Class<T> clazz) {
        Object object = null;

        try {
            // The caller chooses the bean class. The same flag is in the login group of needLogin
            // and the GET group of getMethod.
            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/oss/token"), "/v3/oss/token", null, true, false, clazz);
            object =  load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                e.printStackTrace();
            }
        }
        // The cast to T is unchecked, so a response of another type is not caught here. It
        // surfaces as a ClassCastException where the caller assigns the result.
        return (T) object;
    }

    /**
     * 获取租户列表
     */
    public String getTenantList() {
        String json = null;
        try {

            Map<String, String> map = new HashMap<>();

            String url = HttpUrlManger.generateCpdailyUrl("/v3/tenantList");
            // The tenantId parameter is added only when isPackageAlone() is true and getTenantId()
            // is non-empty. Otherwise the map stays empty and the request carries no parameters.
            if (ModuleCommImpl.getInstance().isPackageAlone()) {

                String tenantId = ModuleCommImpl.getInstance().getTenantId();
                if (!TextUtils.isEmpty(tenantId)) {
                    map.put("tenantId", tenantId);
                }
            }

            setNetParameter(url, "/v3/tenantList", map, false, false, String.class);
            json = (String) load();
        } catch (Exception ex) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }
        return json;
    }

    /**
     * 检查userId是否关注
     */
    public boolean checkFollow(String userId) {
        try {

            HashMap<String, String> map = new HashMap<>();
            map.put("userId", userId);

            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/user/focus/state"), "/v3/user/focus/state", map, false, false, null);
            Object response = load();

            if (response != null) {

                String result = response.toString();
                // Only the exact, case-sensitive strings EACH_FOCUS and BE_FOCUS count as
                // following. Any other status text, a null response or an exception gives false.
                return result.equals("EACH_FOCUS") || result.equals("BE_FOCUS");
            }
        } catch (Exception ex) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }
        return false;
    }

    /**
     * 关注/取关
     */
    public String toggleFocus(String userId, String operation) {
        String result = "";
        try {

            // The body is a JSON object with userId and toggle, and operation is passed through
            // without any check. The flag is in the UPLOAD group of getMethod, and the body goes
            // to load as its second argument.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("toggle", operation);

            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/user/focus"), "/v3/user/focus",
                    null, false, false, null);
            // result stays "" only when an exception is thrown. If load returns null, the cast
            // keeps null, so callers can see either value on failure.
            result = (String) load(null, jsonObject.toString(), false);
        } catch (Exception ex) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }

        return result;
    }

    /**
     * 根据openIds批量获取用户基础信息
     */
    public String getUserBasicInfos(String openIdJson) {

        String result = "";
        try {

            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/user/profiles/openId"), "/v3/user/profiles/openId",
                    null, false, false, null);
            // openIdJson is handed to load exactly as given, with no wrapping or validation here.
            // "" comes back on exception, and null if load returns null.
            result = (String) load(null, openIdJson, false);
        } catch (Exception ex) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }
        return result;
    }

    /**
     * 给动态发表评论
     */
    public String freshComment(String freshId, String content, String imgUrls) {

        try {

            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/fresh/comment"), "/v3/fresh/comment",
                    null, false, false, null);
            // CommentItem is serialised with an empty commentId, so the same class serves comments
            // and replies. The response text is parsed with org.json, and its id field is
            // returned. optString gives "" when id is absent, and a null response or a parse
            // failure also ends in "".
            Object object = load(null, JSON.toJSONString(new CommentItem(freshId, "", content, imgUrls)), false);
            if (object != null) {
                JSONObject jsonObject = new JSONObject(object.toString());
                return jsonObject.optString("id");
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return "";
    }

    /**
     * 回复动态评论
     */
    public String replyComment(String commentId, String content, String imgUrls) {

        try {

            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/comment/reply"), "/v3/comment/reply",
                    null, false, false, null);
            // Same flow as freshComment with the roles swapped: freshId is empty and commentId
            // names the comment being answered.
            Object object = load(null, JSON.toJSONString(new CommentItem("", commentId, content, imgUrls)), false);
            if (object != null) {

                JSONObject jsonObject = new JSONObject(object.toString());
                return jsonObject.optString("id");
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return "";
    }

    /**
     * 班空间个人页背景上传
     */
    public void editHomePageInfo(List<String> imagesList, final UserSimpleVo userSimpleVo, final OnEditHomePageListener listener) {

        // Keys are the path plus "_" plus its index, so the same local path picked twice stays as
        // two entries, and insertion order keeps the original image order. Example with tenant T:
        // [a.jpg, /T/image/b.jpg, a.jpg] gives keys a.jpg_0, /T/image/b.jpg_1 and a.jpg_2, paths
        // [a.jpg, "", a.jpg] and count 2.
        final LinkedHashMap<String, String> tempMap = new LinkedHashMap<>(imagesList.size());
        List<String> paths = new ArrayList<>();

        int count = 0;

        String tenantId = SystemManager.getInstance().getTenantId();

        for (int i = 0; i < imagesList.size(); i++) {

            String path = imagesList.get(i);

            String key = path + "_" + i;

            // A path is taken as already remote when it starts with http or with
            // /<tenantId>/image/, and only the other paths are uploaded. Remote paths get an ""
            // placeholder, so paths keeps the same length and positions as imagesList.
            if (!path.startsWith("http")
                    && !path.startsWith("/" + tenantId + "/image/")) {

                paths.add(path);
                count++;
            } else {
                paths.add("");
            }
            tempMap.put(key, path);
        }

        // With nothing to upload, the update is posted at once on the calling thread. Otherwise it
        // is posted from end() after the uploads finish.
        if (count > 0) {
            new UploadFileImpl(JSON.toJSONString(paths), null, null, new AliYunOSSUploadSimpleListener() {
                private List<UploadFileImpl.UploadFileResult> mUploadFileResults;

                @Override
                public void start(List<UploadFileImpl.UploadFileResult> results) {

                    // A null list from start is ignored, so mUploadFileResults keeps whatever it
                    // held before.
                    if (results != null) {
                        mUploadFileResults = results;
                    }
                }

                @Override
                public void end() {

                    // Each successful result whose localPathKey is in the map replaces that
                    // entry's local path with remotePath. Failed uploads keep their local path,
                    // which subChangeUserInfo then drops.
                    for (UploadFileImpl.UploadFileResult result : mUploadFileResults) {

                        if (result.success) {
                            if (tempMap.containsKey(result.localPathKey)) {
                                tempMap.put(result.localPathKey, result.remotePath);
                            }
                        }
                    }

                    listener.getUrls(subChangeUserInfo(tempMap, userSimpleVo));
                }

                @Override
                public void error(String msg) {
                    // The toast is posted to the main thread. error() never calls the listener, so
                    // getUrls is not invoked after a failed upload.
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), "保存信息失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }).uploadFile();
        } else {
            listener.getUrls(subChangeUserInfo(tempMap, userSimpleVo));
        }

    }

    /**
     * Builds and posts the page update from the image map and the user's text fields. Values that
     * are still local are skipped. The first remote value becomes imgUrl, and the rest,
     * comma-joined in map order, become backImg. Remote values [u0, u1, u2] give imgUrl u0 and
     * backImg "u1,u2", and with none both are "". Returns the response text, or "" on a null
     * response or an exception.
     */
    private String subChangeUserInfo(LinkedHashMap<String, String> tempMap, UserSimpleVo userSimpleVo) {
        try {

            List<String> urls = new ArrayList<>();

            String tenantId = SystemManager.getInstance().getTenantId();

            for (String path : tempMap.values()) {

                // Local entries are dropped rather than kept as gaps. If the first image fails to
                // upload, the next remote image moves into imgUrl.
                if (path.startsWith("http")
                        || path.startsWith("/" + tenantId + "/image/")) {
                    urls.add(path);
                }
            }

            String imgUrl = "";
            String backImg = "";

            if (!ListUtils.isEmpty(urls)) {

                for (int i = 0; i < urls.size(); i++) {
                    if (i == 0) {
                        imgUrl = urls.get(0);
                    } else {

                        backImg += urls.get(i);
                        // The comma is added after every item except the last, so backImg has no
                        // trailing separator.
                        if (i != urls.size() - 1) {
                            backImg += ",";
                        }
                    }
                }
            }

            Map<String, String> params = new HashMap<>();

            params.put("imgUrl", imgUrl);
            params.put("backImg", backImg);
            // The text fields are copied from userSimpleVo unchanged, so all of them are sent even
            // when only the images changed. A null userSimpleVo throws here and the method returns
            // "".
            params.put("signature", userSimpleVo.signature);
            params.put("alias", userSimpleVo.alias);
            params.put("hometown", userSimpleVo.hometown);
            params.put("birthday", userSimpleVo.birthday);

            String gson = JSON.toJSONString(params);

            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/user/item/update"), "/v3/user/item/update",
                    null, false, false, null);
            Object object = load(null, gson, false);
            if (object != null) {
                return object.toString();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return "";
    }

    /**
     * 校园个人页背景上传
     */
    public void editSchoolPageInfo(List<String> imagesList, final String des, final OnEditHomePageListener listener) {

        // Here the keys are the paths themselves, so a repeated path collapses into one entry.
        // Upload results are matched on result.localPath rather than localPathKey. No placeholders
        // are added, so paths holds only the local files.
        final LinkedHashMap<String, String> tempMap = new LinkedHashMap<>(imagesList.size());
        List<String> paths = new ArrayList<>();

        String tenantId = SystemManager.getInstance().getTenantId();

        for (String path : imagesList) {

            if (!path.startsWith("http")
                    && !path.startsWith("/" + tenantId + "/image/")) {
                paths.add(path);
            }
            tempMap.put(path, path);
        }

        // When every image is already remote, the update is posted at once. Otherwise it is posted
        // from end() after the upload.
        if (!ListUtils.isEmpty(paths)) {
            new UploadFileImpl(JSON.toJSONString(paths), null, null, new AliYunOSSUploadSimpleListener() {
                private List<UploadFileImpl.UploadFileResult> mUploadFileResults;

                @Override
                public void start(List<UploadFileImpl.UploadFileResult> results) {

                    if (results != null) {
                        mUploadFileResults = results;
                    }
                }

                @Override
                public void end() {

                    for (UploadFileImpl.UploadFileResult result : mUploadFileResults) {

                        if (result.success) {
                            if (tempMap.containsKey(result.localPath)) {
                                tempMap.put(result.localPath, result.remotePath);
                            }
                        }
                    }

                    listener.getUrls(subChangeSchoolInfo(tempMap, des));
                }

                @Override
                public void error(String msg) {
                    Toast.makeText(UIUtils.getContext(), "保存信息失败", Toast.LENGTH_SHORT).show();
                }
            }).uploadFile();

        } else {
            listener.getUrls(subChangeSchoolInfo(tempMap, des));
        }
    }

    /**
     * Only the first remote value in map order becomes imgUrl, and later images are not sent. des
     * goes out as signature. Returns the response text, or "" on a null response or an exception.
     */
    private String subChangeSchoolInfo(LinkedHashMap<String, String> tempMap, String des) {
        try {

            List<String> urls = new ArrayList<>();

            String tenantId = SystemManager.getInstance().getTenantId();

            for (String path : tempMap.values()) {

                if (path.startsWith("http")
                        || path.startsWith("/" + tenantId + "/image/")) {
                    urls.add(path);
                }
            }

            String imgUrl = "";

            if (!ListUtils.isEmpty(urls)) {
                if (urls.size() > 0) {
                    imgUrl = urls.get(0);
                }
            }

            Map<String, String> map = new HashMap<>();
            map.put("imgUrl", imgUrl);
            map.put("signature", des);
            String gson = JSON.toJSONString(map);

            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/user/item/update"), "/v3/user/item/update",
                    null, false, false, null);
            Object object = load(null, gson, false);
            if (object != null) {
                return object.toString();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return "";
    }

    /**
     * 获取班空间页面zip包md5
     */
    public String getCpdailyZipMD5() {
        String md5 = null;
        try {

            String pageBasisUrl = HttpUrlManger.appPageBasisUrl();
            // Cuts the last path segment from the page base URL. A base ending in
            // /pages/index.html becomes one ending in /pages, and the request goes to
            // /pages/checksum. A URL with no slash makes lastIndexOf return -1, substring throws,
            // and null is returned.
            pageBasisUrl = pageBasisUrl.substring(0, pageBasisUrl.lastIndexOf("/"));

            String url = pageBasisUrl + "/checksum";

            setNetParameter(url, "/checksum", null, false, false, String.class);
            // The body is cast to String and returned as received. It is not checked against any
            // local file.
            md5 = (String) load();
        } catch (Exception ex) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }
        return md5;
    }

    /**
     * 举报动态
     */
    public void report(String freshId, String reportContent) {

        // The response is discarded and failures are only logged, so callers cannot tell whether
        // the report was accepted.
        try {

            setNetParameter(HttpUrlManger.generateCpdailyUrl("/v3/fresh/report"), "/v3/fresh/report",
                    null, false, false, null);
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("freshId", freshId);
            jsonObject.put("reportContent", reportContent);
            load(null, jsonObject.toString(), false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }

    /**
     * 获取天气
     */
    public WeatherInfo getWeather(String cityName) {

        WeatherInfo weatherInfo = null;
        try {

            // The city name is appended as given to the weather host of the setting "weather_url".
            // The flag stays the bare prefix so that getMethod still matches it. A response that fastjson cannot parse yields null.
            setNetParameter(unnamed.ConfigReader.getValue(UIUtils.getContext(), "weather_url") + cityName,
                    "http://wthrcdn.etouch.cn/weather_mini?city=", null, false, false, String.class);
            String json = (String) load();

            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
            weatherInfo = JSON.toJavaObject(jsonObject, WeatherInfo.class);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return weatherInfo;
    }


    /**
     * Request body for comments and replies, whose four public fields fastjson serialises. Callers
     * leave one of freshId or commentId empty. As a non-static inner class, each instance is tied
     * to a CpdailyProtocol instance.
     */
    public class CommentItem {

        public CommentItem(String freshId, String commentId, String content, String imgUrls) {
            this.freshId = freshId;
            this.commentId = commentId;
            this.content = content;
            this.imgUrls = imgUrls;
        }

        public String freshId;
        public String commentId;
        public String content;
        public String imgUrls;
    }

}
