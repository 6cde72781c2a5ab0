/*
 * Connects Cordova web pages to native Android screens, network requests, analytics and shared app
 * state. customMethod is the single entry point: it unpacks the callback, host activity and web
 * view holder from the params map, turns the method name into an enum, and routes by plugin id to
 * optionUIAction, optionCpdailyAction or the inline social and HTTP handlers. Several handlers
 * store a CallbackContext in a field so that later native events can push results back to the page
 * with keep-callback results, such as app list changes, nav tab changes, publish results and web
 * view resumes. UI work is posted to the main thread. Calls that return an HTTP result or a
 * response string run on whichever thread invoked the plugin.
 */
package com.belnevia.solrifen.campus.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.IShareData;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.HttpResult;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solrifen.pluginimpl.IUIViewPlugin;
import com.solrifen.pluginimpl.compplugin.IActivityResultHook;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BackGroundWallActivity;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.chooseSchool.ChooseCityActivity;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.UmengHelper;
import com.belnevia.solrifen.campus.mvp.base.track.ZhuGeIoHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.UserProtocol;
import com.belnevia.solrifen.campus.mvp.view.app.IMainView;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.job.search.JobSearchFragment;
import com.belnevia.solrifen.plus.ui.settings.SettingsFragment;
import com.belnevia.solrifen.plus.ui.userlist.UserListFragment;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.bean.OpenIdS;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ListUtils;
import unnamed.StringUtils;
import unnamed.ConfigUtils;
import unnamed.Base64Utils;
import unnamed.DebugLog;
import unnamed.PageNavigator;
import unnamed.ImageOptions;
import unnamed.StatusBarUtil;

/**
 * Cordova 插件: UIView 界面操作
 */
public class UIViewPlugin implements IUIViewPlugin {

    /**
     * Page callbacks waiting for app list updates, keyed by their own Cordova callback id, so the
     * same callback registering twice is stored once. onMineAppChanged fills it and
     * loadJsCallBackFunc reads it from a pool thread; the concurrent map lets that iteration
     * overlap with new registrations.
     */
    private Map<String, CallbackContext> homeAppCallBackFunc = new ConcurrentHashMap<String, CallbackContext>();

    /**
     * Holds a single callback for main nav tab changes. Each onMainNavTabChanged replaces the
     * previous one, and loadJsNavTabFunc pushes circle ids to whichever is current.
     */
    private CallbackContext homeNavTabFunc;

    /**
     * Publish result callbacks, keyed by the id the page passes as args[0]. The map stays null
     * until the first onPublishFreshListener registration creates it, so every reader checks for
     * null first.
     */
    private Map<String, CallbackContext> mPublishFreshCallback;

    /**
     * for webview onResume
     */
    private CallbackContext resumeCallback;

    /**
     * Only stored and returned through getActivityResultHook and setActivityResultHook; nothing
     * else in this class reads it.
     */
    private IActivityResultHook mActivityResultHook;

    /**
     * 登录
     */
    @Override
    public void showLoginView(boolean needBack) {
        // The logout and login page run only when GuideActivity has no live instance; otherwise
        // the call only logs.
        DebugLog.d("showLoginView", "toLogin=" + needBack);
        if (GuideActivity.mInstance == null) {
            SystemManager.getInstance().logoutByOpenLoginPage(needBack);
        }
    }

    /**
     * Works like the one-argument form, but first stores the page's JSON string under the
     * showLoginView key in SPCacheUtil. The string is stored even when the guide screen blocks the
     * logout.
     */
    @Override
    public void showLoginView(boolean needBack, String jsonParams) {
        DebugLog.d("showLoginView", "toLogin=" + needBack + ",params=" + jsonParams);
        SPCacheUtil.putString("showLoginView", jsonParams);
        if (GuideActivity.mInstance == null) {
            SystemManager.getInstance().logoutByOpenLoginPage(needBack);
        }
    }

    /**
     * Answers the resume callback registered for one web view id, taken from a map the caller
     * owns; a null map or an unknown id does nothing. The OK result has no payload and keeps the
     * callback alive, so each later resume can fire it again.
     */
    @Override
    public void onWebViewOnResumeListener(String webViewID, Map<String, CallbackContext> resumeCallbackMaps) {
        if (resumeCallbackMaps != null && resumeCallbackMaps.get(webViewID) != null) {
            CallbackContext resumeCallback = resumeCallbackMaps.get(webViewID);

            if (resumeCallback != null) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e("webviewOnResume--sendPluginResult-" + resumeCallback.getCallbackId());
                }

                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                pluginResult.setKeepCallback(true);
                resumeCallback.sendPluginResult(pluginResult);
            }
        }
    }

    /**
     * Sends the same publish result object to every registered publish listener, each with
     * keep-callback so the page can receive later results too. Before any registration the map is
     * null and nothing is sent; debug builds show one toast per callback.
     */
    @Override
    public void onPublishFreshListener(JSONObject resultJsonObject) {
        if (mPublishFreshCallback != null) {
            Collection<CallbackContext> values = mPublishFreshCallback.values();
            for (CallbackContext callback : values) {
                if (LogUtil.DEBUG_MODE) {
                    UIUtils.showToastSafe("onPublishFreshListener");
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, resultJsonObject);
                pluginResult.setKeepCallback(true);
                callback.sendPluginResult(pluginResult);
            }
        }
    }

    /**
     * 隐藏原生 tabbar
     *
     * @param isShow true 显示，false 隐藏
     */
    public void showOrHideTabbar(boolean isShow, Activity activity) {
        // Activities that do not implement IMainView, and null, are ignored, so only an IMainView
        // host can show or hide the tab bar.
        if (activity != null && (activity instanceof IMainView)) {
            ((IMainView) activity).showOrHideTabBar(isShow);
        }
    }

    /**
     * 通知原生切换到指定的 homeTopIndex
     */
    public void switchHomeTopTab(String tag, Activity activity) {
        // Passes the page's tag through unchanged; hosts that are not an IMainView ignore it.
        if (activity != null && activity instanceof IMainView) {
            ((IMainView) activity).switchHomeTopTab(tag);
        }
    }

    /**
     * 显示隐藏系统标题栏
     */
    public void toggleNavBar(boolean isShow, Activity activity) {
        if (activity != null && activity instanceof IMainView) {
            ((IMainView) activity).toggleNavBar(isShow);
        }
    }

    public void showSettingView() {
        // Uses the foreground activity rather than the calling page's own, and assumes one exists.
        // SettingsFragment is hosted inside ContainerActivity.
        Activity foregroundAty = BaseActivity.getForegroundActivity();
        foregroundAty.startActivity(ContainerActivity.getIntent(foregroundAty, SettingsFragment.class));
    }

    public void openHomeUserPage(Activity activity, String userId) {
        PageNavigator.startHomePage(activity, userId);
    }

    /**
     * Turns a JSON array string of open ids into a comma-joined list for UserListFragment; for
     * example ["a","b","c"] becomes a,b,c because no comma is added after the last id. Malformed
     * JSON only prints a stack trace and opens nothing.
     */
    public void openUsersPage(String openIds) {

        StringBuilder openIdsBuilder = new StringBuilder();
        try {
            JSONArray ids = new JSONArray(openIds);
            int len = ids.length();
            for (int i = 0; i < len; i++) {
                openIdsBuilder.append(ids.getString(i));
                if (i < len - 1) {
                    openIdsBuilder.append(",");
                }
            }
            BaseActivity activity = BaseActivity.getForegroundActivity();
            // With no foreground activity, no page opens and nothing is reported.
            if (activity != null) {
                activity.startActivity(ContainerActivity.getIntent(activity, UserListFragment.class)
                        .putExtra("openIds", openIdsBuilder.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注
     */
    public void toggleFocus(CallbackContext callbackContext, String openId, String stateStr) {
        // Sends DO or UNDO for the given open id through CpdailyProtocol and passes the raw
        // response string to the page without parsing it.
        String bizReturnJson = new CpdailyProtocol().toggleFocus(openId, stateStr);
        callbackContext.success(bizReturnJson);
    }


    /**
     * 获取用户基本信息
     */
    public void getUserBasicInfos(CallbackContext callbackContext, String openIdsJson) {
        // The protocol response is parsed so the page receives an object. An empty or unparsable
        // response is answered with {} rather than an error.
        String bizReturnJson = new CpdailyProtocol().getUserBasicInfos(openIdsJson);
        try {
            JSONObject jsonObject = new JSONObject(bizReturnJson);
            callbackContext.success(jsonObject);

        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            callbackContext.success(new JSONObject());
        }
    }

    /**
     * 分享
     */
    private void share(final String text, final String url) {
        // The share menu is opened from the main thread. The same text serves as both title and
        // description, and the thumbnail is an empty string.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                ModuleCommImpl.getInstance().openShareMenu(new IShareData() {

                    @Override
                    public String getShareUrl() {
                        return url;
                    }

                    @Override
                    public String getShareTitle() {
                        return text;
                    }

                    @Override
                    public String getShareDescription() {
                        return text;
                    }

                    @Override
                    public String getShareThumbnail() {
                        return "";
                    }
                });
            }
        });
    }

    /**
     * Downloads each URL into the JS file folder. Each successful download appends one {width,
     * height, mime} object to imagesArray, the array handed to the callback after the loop. Failed
     * downloads (the empty Runnable) and measuring errors add nothing, so the array can be shorter
     * than urlList, and entries appear in the order the success callbacks run.
     */
    private void getImagesInfo(final CallbackContext callbackContext, JSONArray urlList) {
        String saveFolderPath = FileUtils.getFileJsPath(UIUtils.getContext());
        File dir = new File(saveFolderPath);
        // Creates the download folder on first use so the downloads have somewhere to write.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        final JSONArray imagesArray = new JSONArray();
        for (int i = 0; i < urlList.length(); i++) {
            String url = urlList.optString(i);
            ModuleCommImpl.getInstance().download(url, saveFolderPath, new DownloadSuccess() {
                @Override
                public void success(String path) {
                    try {
                        // The mime is the text after the last dot of the saved path, e.g.
                        // /files/js/pic.jpeg gives jpeg. Because lastIndexOf returns -1 when there
                        // is no dot, a path without a dot yields the whole path.
                        String mimeType = path.substring(path.lastIndexOf(".") + 1);
                        JSONObject imageWH = getImageWH(path.startsWith("file://") ? path : "file://" + path);

                        JSONObject imageInfoObject = new JSONObject();
                        // optInt returns 0 when getImageWH could not decode the image, so such
                        // entries report 0 by 0.
                        imageInfoObject.put("width", imageWH.optInt("width"));
                        imageInfoObject.put("height", imageWH.optInt("height"));
                        imageInfoObject.put("mime", mimeType);
                        imagesArray.put(imageInfoObject);
                    } catch (Exception e) {
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.e(e.getMessage(), e);
                        }
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            });
        }
        callbackContext.success(imagesArray);
    }

    /**
     * Answers with a data URI built from the file's bytes; for example a downloaded
     * /files/js/logo.png becomes data:image/png;base64, followed by the encoded bytes. Every
     * failure path answers success with an empty string rather than calling error.
     */
    private void formatImageToBase64(final CallbackContext callbackContext, final String url) {
        String saveFolderPath = FileUtils.getFileJsPath(UIUtils.getContext());
        File dir = new File(saveFolderPath);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Only http: and https: prefixes are downloaded. Anything else is treated as a local file
        // path.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            ModuleCommImpl.getInstance().download(url, saveFolderPath, new DownloadSuccess() {
                @Override
                public void success(String path) {
                    try {
                        String mimeType = path.substring(path.lastIndexOf(".") + 1);
                        String result = "data:image/" + mimeType + ";base64," + Base64Utils.fileToBase64(path);
                        callbackContext.success(result);
                    } catch (Exception e) {
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.e(e.getMessage(), e);
                        }
                        callbackContext.success("");
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // A failed download also yields an empty string.
                    callbackContext.success("");
                }
            });
        } else {
            String path = url;
            // A local path is encoded only if BitmapFactory can read its bounds, so missing or
            // non-image files answer an empty string.
            if (!isImageFile(path)) {
                callbackContext.success("");
                return;
            }

            String mimeType = path.substring(path.lastIndexOf(".") + 1);
            String result = "data:image/" + mimeType + ";base64," + Base64Utils.fileToBase64(url);
            callbackContext.success(result);
        }

    }

    /**
     * With inJustDecodeBounds set, only the image header is read and no bitmap is allocated. When
     * the file is missing or is not an image, outWidth and outHeight are not positive, and that is
     * the case this check rejects.
     */
    private static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Fetches the page and reads its title. It then tries at most ten img src values and picks the
     * first whose image loads at no less than 300 by 200 pixels, answering {img, title}. The
     * counter rises before each attempt, so failed loads also use up the ten tries. An empty body
     * or an exception gives both fields empty; no suitable image gives an empty img with the
     * title.
     */
    private void parseInfoFromHTML(CallbackContext callbackContext, String url) {
        try {
            HttpResult httpResult = new OkHTTPHelper().get(url, null, null);
            String data = httpResult.data;
            if (TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("img", "");
                jsonObject.put("title", "");
                callbackContext.success(jsonObject);
                return;
            }
            String title = getTitle(data);
            Set<String> imgStr = getImgStr(data);
            int count = 0;
            for (String imgPath : imgStr) {
                if (count < 10) {
                    count++;
                    try {
                        // Relative src values are resolved against the page URL; for example a
                        // page at /a/b.html with src ../img/p.png resolves to /img/p.png on the
                        // same host. A src that is not a valid URI throws, and only that candidate
                        // is skipped.
                        URL realURL = new URI(url).resolve(imgPath).toURL();
                        JSONObject imageWH = getImageWH(realURL.toString());
                        // Both thresholds must hold; an image that failed to load reports 0 by 0
                        // and is never picked.
                        if (imageWH.optInt("width") >= 300 && imageWH.optInt("height") >= 200) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("img", realURL.toString());
                            jsonObject.put("title", title);
                            callbackContext.success(jsonObject);
                            return;
                        }
                    } catch (Exception e1) {
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.e(e1.getMessage(), e1);
                        }
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("img", "");
            jsonObject.put("title", title);
            callbackContext.success(jsonObject);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("img", "");
                jsonObject.put("title", "");
                callbackContext.success(jsonObject);
            } catch (JSONException e1) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e(e.getMessage(), e);
                }
            }

        }
    }

    /**
     * Collects img src values in document order without duplicates, which the LinkedHashSet
     * provides. The outer pattern finds an img tag case-insensitively. The inner pattern takes the
     * text after src=, skipping an optional opening double quote and stopping at the next double
     * quote, > or whitespace: <img class="a" src="/p/x.png"> gives /p/x.png and <img src=y.gif
     * alt=z> gives y.gif.
     */
    public static Set<String> getImgStr(String html) {
        Set<String> pics = new LinkedHashSet<>();
        Pattern p_img = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher m_img = p_img.matcher(html);
        boolean result_img = m_img.find();
        while (result_img) {
            String str_img = m_img.group();
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(str_img);
            while (m.find()) {
                String url = m.group(1);
                pics.add(url);
            }
            //查找下一个，可能有多张图片
            result_img = m_img.find();
        }
        return pics;
    }

    /**
     * Loads the image synchronously through ImageLoader with NORMAL_OPTIONS and reports the
     * decoded bitmap's width and height. If nothing loads or loading throws, the object stays
     * empty and readers using optInt see 0.
     */
    public JSONObject getImageWH(String path) {
        JSONObject imageInfoObject = new JSONObject();
        try {
            Bitmap preloadImage = ImageLoader.getInstance().loadImageSync(path, ImageOptions.NORMAL_OPTIONS);
            if (preloadImage != null) {
                imageInfoObject.put("width", preloadImage.getWidth());
                imageInfoObject.put("height", preloadImage.getHeight());
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return imageInfoObject;
    }

    /**
     * Returns the text of the first <title>...</title> match with any inner tags removed; for
     * example <title>News <b>Today</b></title> gives News Today, and no match gives an empty
     * string. The pattern is case-sensitive and, without DOTALL, the dot stops at line breaks, so
     * a title split across lines is not matched.
     */
    public String getTitle(String html) {
        String title = "";
        List list = new ArrayList();
        Pattern titlePattern = Pattern.compile("<title>.*?</title>");
        Matcher titleMatcher = titlePattern.matcher(html);
        boolean found = titleMatcher.find();
        while (found) {
            list.add(titleMatcher.group());
            found = titleMatcher.find();
        }
        for (int i = 0; i < list.size(); i++) {
            title = (String) list.get(0);
        }
        title = title.replaceAll("<.*?>", "");
        return title;
    }


    /**
     * 开启IM聊天
     */
    @Override
    public void openImPage(String friendUserId) {
        // Opens a one-to-one chat from the user id alone; the account argument is null, whereas
        // startIMChat passes one.
        BaiChuanIMHelper.openP2pChattingPage(friendUserId, null);
    }

    /**
     * Cordova 插件里面统一调用的方法
     */
    @Override
    public String customMethod(int pluginId, String method, JSONArray args, Object params) {

        // Declared outside the try so the catch can report failures to the page. It stays null
        // when params is not a Map or has no callbackContext entry, and then errors are only
        // logged, in debug builds.
        CallbackContext callbackContext = null;
        try {
            Activity activity = null;
            CordovaHolder cordovaHolder = null;
            // params is read as a Map with optional callbackContext, activity and cordovaWebView
            // entries. The holder comes from the web view's getCordovaHolder and stays null when
            // there is no web view.
            if (params instanceof Map) {
                Map map = (Map) params;
                if (map.containsKey("callbackContext")) callbackContext = (CallbackContext) map.get("callbackContext");
                if (map.containsKey("activity")) activity = (Activity) map.get("activity");
                if (map.containsKey("cordovaWebView")) {
                    CordovaWebView cordovaWebView = (CordovaWebView) map.get("cordovaWebView");
                    cordovaHolder = (CordovaHolder) cordovaWebView.getCordovaHolder();
                }
            }

            // Without an explicit activity the current foreground one is used, so handlers may act
            // on a screen other than the page's own.
            if (activity == null) activity = BaseActivity.getForegroundActivity();

            // An unknown method name makes valueOf throw IllegalArgumentException, which the catch
            // turns into an error for the page. An unknown pluginId matches no case and returns
            // null without answering.
            switch (pluginId) {

                case IUIViewPlugin.UIIMPL:
                    optionUIAction(args, callbackContext, activity, cordovaHolder,
                            IUIViewPlugin.UIAction.valueOf(method));
                    break;

                case IUIViewPlugin.CPDAILY: {
                    IUIViewPlugin.CpdailyAction action = IUIViewPlugin.CpdailyAction.valueOf(method);
                    // mainAppListChange is the only action that answers through the return value,
                    // with the app list JSON string; every other path returns null.
                    if (action == IUIViewPlugin.CpdailyAction.mainAppListChange) {
                        return getAppList();
                    } else {
                        optionCpdailyAction(args, callbackContext, activity, action);
                    }
                    break;
                }

                case IUIViewPlugin.SOCIAL: {
                    IUIViewPlugin.SocialAction socialAction = IUIViewPlugin.SocialAction.valueOf(method);
                    // args[0] must be an object. If it is absent, optJSONObject returns null and
                    // the next line throws, which is reported as an error.
                    JSONObject argument = args.optJSONObject(0);
                    String title = argument.optString("title");
                    String content = argument.optString("content");
                    String linkUrl = argument.optString("linkUrl");
                    String imgUrl = argument.optString("iconUrl");
                    final Activity host = activity;

                    // the page calls on the bridge thread; the share panel is shown on the main thread
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // share and shareAll are the only actions handled here, and neither
                            // answers the callback. shareAll wraps the fields in a FreshCustomRes.
                            if (socialAction == IUIViewPlugin.SocialAction.share) {
                                ShareUtils.share(host, title, linkUrl, content, imgUrl,
                                        linkUrl);
                            } else if (socialAction == IUIViewPlugin.SocialAction.shareAll) {
                                FreshCustomRes customRes = new FreshCustomRes(title, imgUrl, linkUrl, content, 4);
                                ShareUtils.shareCustomRes(host, customRes);
                            }
                        }
                    });
                    break;
                }

                case IUIViewPlugin.HTTP: {
                    IUIViewPlugin.HttpAction httpAction = IUIViewPlugin.HttpAction.valueOf(method);
                    JSONObject argument = args.optJSONObject(0);
                    String url = argument.optString("url");
                    // The page supplies params and headers as JSON strings, parsed by fastjson,
                    // and empty strings mean none. An Expect-Encoding header defaulting to utf-8
                    // is added before the call. The whole HttpResult is serialized by fastjson and
                    // re-parsed into an org.json object for the callback.
                    if (httpAction == IUIViewPlugin.HttpAction.sendGetRequest) {
                        String paramsStr = argument.optString("params");
                        String headersStr = argument.optString("headers");
                        Map<String, String> params_ = TextUtils.isEmpty(paramsStr) ? null : JSON.parseObject(paramsStr, Map.class);
                        Map<String, String> headers_ = TextUtils.isEmpty(headersStr) ? null : JSON.parseObject(headersStr, Map.class);
                        if (headers_ == null)
                            headers_ = new HashMap<>();
                        String encoding = headers_.containsKey("Expect-Encoding") ? headers_.get("Expect-Encoding") : "utf-8";
                        headers_.put("Expect-Encoding", encoding);
                        HttpResult httpResult = new OkHTTPHelper().get(url, headers_, params_);
                        JSONObject httpContent = new JSONObject(JSON.toJSONString(httpResult));
                        callbackContext.success(httpContent);

                    } else if (httpAction == IUIViewPlugin.HttpAction.sendPostRequest) {
                        // Only the content type and Expect-Encoding are read from the page's
                        // headers. The request itself carries the fixed tenantId, User-Agent and
                        // CpdailyStandAlone headers plus the body string.
                        String headersStr = argument.optString("headers");
                        String bodyString = argument.optString("bodyString");
                        Map<String, String> headers_ = TextUtils.isEmpty(headersStr) ? null : JSON.parseObject(headersStr, Map.class);
                        String mediaType_ = null;
                        if (headers_ != null) {
                            mediaType_ = headers_.get("Content-Type");
                            if (mediaType_ == null) {
                                mediaType_ = headers_.get("content-type");
                            }
                        }
                        // The body media type is taken from Content-Type, then content-type, and
                        // otherwise defaults to application/json; charset=utf-8.
                        if (mediaType_ == null) {
                            mediaType_ = "application/json; charset=utf-8";
                        }

                        // Expect-Encoding here only selects the charset used to decode the
                        // response bytes and is not sent. An unsupported name throws when
                        // decoding, and the catch reports it as an error.
                        String encoding = headers_ != null && headers_.containsKey("Expect-Encoding") ? headers_.get("Expect-Encoding") : "utf-8";


                        Request request = new Request.Builder().url(url)
                                .header("tenantId", ConfigUtils.getString(UIUtils.getContext(), "tenantId"))
                                .header("User-Agent", NetWorkUtil.getDefaultConfigUserAgent())
                                .header("CpdailyStandAlone", ModuleCommImpl.getInstance().getBuildPackageType())
                                .post(RequestBody.create(MediaType.parse(mediaType_), bodyString))
                                .build();
                        // execute() blocks the current thread until the response arrives. A failed
                        // call throws IOException, and the catch answers with its message.
                        Response response = OkHTTPHelper.getOkHttpBuilder().build().newCall(request).execute();
                        HttpResult bizReturn = new HttpResult();
                        bizReturn.code = response.code();
                        // The body is read fully into memory and decoded. Code, data and headers
                        // are then wrapped in an HttpResult, so GET and POST answers have the same
                        // shape.
                        bizReturn.data = new String(response.body().bytes(), encoding);
                        bizReturn.headers = response.headers();
                        JSONObject httpContent = new JSONObject(JSON.toJSONString(bizReturn));
                        callbackContext.success(httpContent);
                    }

                    break;
                }
            }

        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
            if (callbackContext != null) {
                callbackContext.error(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Handles UIIMPL actions; an action without a branch here does nothing and answers nothing.
     */
    private void optionUIAction(JSONArray args, CallbackContext callbackContext,
                                Activity activity, CordovaHolder cordovaHolder, IUIViewPlugin.UIAction action) throws JSONException {
        // args[0] is the URL and args[1] an options object. A navBarStatus of hide hides the bar,
        // and any other value shows it. A missing options object throws when read.
        if (action == IUIViewPlugin.UIAction.openWebView) {
            JSONObject argument = args.optJSONObject(1);
            boolean isHideNavBar = "hide".equals(argument.optString("navBarStatus")) ? true : false;
            String title = argument.optString("title");
            String url = args.optString(0);
            String navBarBgColor = argument.optString("navBarBgColor");

            BrowsePageActivity.open(title, url, isHideNavBar, navBarBgColor);
        } else if (action == IUIViewPlugin.UIAction.toggleNavBar) {
            // The host must be a CordovaActivity; otherwise the cast throws and customMethod
            // reports it. The view change is posted to the main thread and is skipped when the
            // page parameter or the title bar is absent.
            final boolean isShow = args.optBoolean(0);
            final CordovaActivity cordovaActivity = (CordovaActivity) activity;
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (cordovaActivity.getH5PageParameter() != null
                            && cordovaActivity.getH5PageParameter().titleBar != null) {
                        cordovaActivity.getH5PageParameter().titleBar.setVisibility(isShow ? View.VISIBLE
                                : View.GONE);
                    }
                }
            });
        } else if (action == IUIViewPlugin.UIAction.webviewOnResume) {
            // Only the latest registration is kept, and onWebViewResume later answers it with
            // keep-callback results.
            this.resumeCallback = callbackContext;
        } else if (action == IUIViewPlugin.UIAction.togglePullRefresh) {
            // The pull-refresh actions need a CordovaHolder from the web view. Without one they
            // are ignored and the callback gets no answer.
            if (cordovaHolder != null) {
                cordovaHolder.togglePullRefresh(args.getBoolean(0), callbackContext);
            }
        } else if (action == IUIViewPlugin.UIAction.finishPullRefresh) {
            if (cordovaHolder != null) {
                cordovaHolder.finishPullRefresh();
            }
        } else if (action == IUIViewPlugin.UIAction.startPullRefresh) {
            if (cordovaHolder != null) {
                cordovaHolder.startPullRefresh();
            }
        } else if (action == IUIViewPlugin.UIAction.togglePullUp) {
            if (cordovaHolder != null) {
                // Expects an object with a boolean status, e.g. {"status":true}, while
                // togglePullRefresh takes a bare boolean. getJSONObject and getBoolean throw when
                // the value is missing.
                cordovaHolder.togglePullUp(args.getJSONObject(0).getBoolean("status"), callbackContext);
            }
        } else if (action == IUIViewPlugin.UIAction.finishPullUp) {
            if (cordovaHolder != null) {
                cordovaHolder.finishPullUp();
            }
        }
    }

    /**
     * Handles CPDAILY actions by comparing the action against each enum value in turn, and the
     * first matching branch wins. Branches that start UI work post it to the main thread.
     */
    private void optionCpdailyAction(JSONArray args, CallbackContext callbackContext,
                                     final Activity activity, IUIViewPlugin.CpdailyAction action) throws JSONException {
        if (action == IUIViewPlugin.CpdailyAction.showLoginView) {
            // The back flag is read from args[1], not args[0]. A third argument adds the JSON
            // params string, and any other argument count opens login without the back option.
            if (args.length() == 2) {
                showLoginView(args.optBoolean(1));
            } else if (args.length() == 3) {
                showLoginView(args.optBoolean(1), args.optString(2));
            } else {
                showLoginView(false);
            }
        } else if (action == IUIViewPlugin.CpdailyAction.showOrHideTabbar) {
            showOrHideTabbar(args.optBoolean(0), activity);
        } else if (action == IUIViewPlugin.CpdailyAction.showSettingView) {
            showSettingView();
        } else if (action == IUIViewPlugin.CpdailyAction.openMarketList) {
            // 应用市场：首页的“服务”页
            if (activity instanceof IMainView) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ((IMainView) activity).setCurrentTab(2);
                        ((IMainView) activity).switchFragment(2);
                    }
                });
            }
        } else if (action == IUIViewPlugin.CpdailyAction.setStatusBarColor) {
            // The color may omit its leading #; for example ff3366 becomes #ff3366 before
            // Color.parseColor.
            final String color = args.optString(0);
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setStatusBarColor(activity, Color.parseColor(color.startsWith("#") ? color : "#" + color), 0);
                }
            });
        } else if (action == IUIViewPlugin.CpdailyAction.getTenantID) {
            // Read from the shared preference cache; an unset value answers an empty string.
            String tenantID = CacheFactory.loadSpCache("tenant_id", String.class, "");
            callbackContext.success(tenantID);
        } else if (action == IUIViewPlugin.CpdailyAction.getTenantInfo) {
            String tenantInfo = CacheFactory.loadSpCache("tenant_info", String.class, "");
            // An empty cache answers success with no payload. Otherwise the stored string must be
            // valid JSON, or the constructor throws into customMethod's catch.
            if (TextUtils.isEmpty(tenantInfo))
                callbackContext.success();
            else {
                JSONObject jsonObject = new JSONObject(tenantInfo);
                callbackContext.success(jsonObject);
            }

        } else if (action == IUIViewPlugin.CpdailyAction.showMain) {
            // loginSuccess is posted to the main thread. The home page is then opened and the
            // calling activity finished from the current thread.
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    SystemManager.getInstance().loginSuccess();
                }
            });
            PageHelper.openHomePage();
            activity.finish();

        } else if (action == IUIViewPlugin.CpdailyAction.onMineAppChanged) {
            // Stored under its own callback id, so one callback registering repeatedly occupies a
            // single entry.
            this.homeAppCallBackFunc.put(
                    callbackContext.getCallbackId(), callbackContext);
        } else if (action == IUIViewPlugin.CpdailyAction.onMainNavTabChanged) {
            this.homeNavTabFunc = callbackContext;
        } else if (action == IUIViewPlugin.CpdailyAction.onPublishFreshListener) {
            // The page chooses the key, and a later registration with the same key replaces the
            // earlier callback.
            String callbackFuncId = args.optString(0);
            if (mPublishFreshCallback == null) {
                mPublishFreshCallback = new HashMap<String, CallbackContext>();
            }
            mPublishFreshCallback.put(callbackFuncId, callbackContext);
        } else if (action == IUIViewPlugin.CpdailyAction.postNotification) {
            final String notifyName = args.optString(0);
            final String params = args.optString(1);
            // Sent through LocalBroadcastManager, so only receivers in this process registered for
            // this action see it. isShow is always false.
            final Intent intent = new Intent("com.solrifen.cpdaily.mainactivity.topnav");
            intent.putExtra("isShow", false);
            intent.putExtra("name", notifyName);
            intent.putExtra("params", params);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        } else if (action == IUIViewPlugin.CpdailyAction.startIMChat) {
            final String openId = args.optString(0);
            final String imAccount = args.optString(1);
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    BaiChuanIMHelper.openP2pChattingPage(openId, imAccount);
                }
            });
        } else if (action == IUIViewPlugin.CpdailyAction.zhugeioTrack) {
            // Every event goes to ZhuGeIoHelper. One specific event name is also reported to
            // UmengHelper as enterApp, with three properties read from args[1] as an object.
            String event = args.optString(0);
            final String newEventParam = args.optString(1);
            ZhuGeIoHelper.trackJS(event, newEventParam);

            JSONObject jsonObject = args.optJSONObject(1);
            if ("点击进入应用".equals(event)) {
                UmengHelper.trackNative("enterApp", jsonObject.optString("触发页面"), jsonObject.optString("应用ID"), jsonObject.optString("应用名称"));
            }
        } else if (action == IUIViewPlugin.CpdailyAction.trackEvent) {
            // Forwards the event name and the raw properties JSON string to ShenCeHelper without
            // parsing them.
            final String eventName = args.optString(0);
            String propertiesJsonString = args.optString(1);
            ShenCeHelper.trackJS(eventName, propertiesJsonString);
        } else if (action == IUIViewPlugin.CpdailyAction.openApp) {
            // args[0] is a JSON string that fastjson parses into AppService. Its openUrl is passed
            // on along with a fixed source label.
            AppService app = JSON.parseObject(args.optString(0), AppService.class);

            ApplicationOpenHelper.openAppWithMultiPath(app, "H5应用栏", app.openUrl);
        } else if (action == IUIViewPlugin.CpdailyAction.toggleFocus) {
            JSONObject jsonObject = args.optJSONObject(0);
            // A focus value of true sends DO; false or a missing value sends UNDO.
            boolean focus = jsonObject.optBoolean("focus");
            String userId = jsonObject.optString("userId");
            toggleFocus(callbackContext, userId, focus ? "DO" : "UNDO");
        } else if (action == IUIViewPlugin.CpdailyAction.getUserInfo) {
            // A logged-out user gets a null string. A logged-in user gets the profile from
            // getUserProfile(true) or, if that is empty, getUserProfile(false), parsed as JSON.
            boolean isLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);
            if (isLogin) {
                UserProtocol userProtocol = new UserProtocol();
                String userInfo = userProtocol.getUserProfile(true);
                if (TextUtils.isEmpty(userInfo)) {
                    userInfo = userProtocol.getUserProfile(false);
                }
                JSONObject jsonObject = new JSONObject(userInfo);
                callbackContext.success(jsonObject);
            } else {
                callbackContext.success((String) null);
            }

        } else if (action == IUIViewPlugin.CpdailyAction.getUserBasicInfos) {
            // The open id array is wrapped in OpenIdS and serialized, e.g. ["a","b"] becomes
            // {"openIds":["a","b"]}. When the array is missing, nothing is sent back.
            JSONArray openIdsJsonArray = args.optJSONArray(0);
            if (openIdsJsonArray != null) {
                List<String> openIds = new ArrayList<String>();
                for (int i = 0; i < openIdsJsonArray.length(); i++) {
                    openIds.add(openIdsJsonArray.optString(i));
                }
                OpenIdS idS = new OpenIdS();
                idS.openIds = openIds;
                String openIdsJson = JSON.toJSONString(idS);
                if (!TextUtils.isEmpty(openIdsJson)) {
                    getUserBasicInfos(callbackContext, openIdsJson);
                }
            }
        } else if (action == IUIViewPlugin.CpdailyAction.openHomePage) {
            openPersonalHome(activity, args);
        } else if (action == IUIViewPlugin.CpdailyAction.openUsersPage) {
            openUsersPage(args.optString(0));
        } else if (action == IUIViewPlugin.CpdailyAction.clickHomeTab) {
            switchHomeTopTab(args.optString(0), activity);
        } else if (action == IUIViewPlugin.CpdailyAction.openFullWebView) {
            // Reads the same arguments as openWebView, but passes an extra true flag to
            // BrowsePageActivity.open.
            JSONObject argument = args.optJSONObject(1);
            boolean isHideNavBar = "hide".equals(argument.optString("navBarStatus")) ? true : false;
            String title = argument.optString("title");
            String url = args.optString(0);
            String navBarBgColor = argument.optString("navBarBgColor");

            BrowsePageActivity.open(title, url, isHideNavBar, navBarBgColor, true);
        } else if (action == IUIViewPlugin.CpdailyAction.toggleNavTransparent) {
            // With true, the title bar turns transparent, the title and split line are hidden and
            // the white back icon is used. With false, page_bg, the title, the split line and the
            // normal icon are restored. The CordovaActivity requirement is the same as for
            // toggleNavBar.
            final boolean isShow = args.optBoolean(0);
            final CordovaActivity cordovaActivity = (CordovaActivity) activity;
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (cordovaActivity.getH5PageParameter() != null
                            && cordovaActivity.getH5PageParameter().titleBar != null && cordovaActivity.getH5PageParameter().titleView != null) {
                        if (isShow) {
                            cordovaActivity.getH5PageParameter().titleBar.setBackgroundResource(R.color.transparent);
                            cordovaActivity.getH5PageParameter().titleView.setVisibility(View.GONE);
                            cordovaActivity.getH5PageParameter().backButton.setBackgroundResource(R.drawable.back_icon_white);
                            cordovaActivity.getH5PageParameter().splitView.setVisibility(View.GONE);
                        } else {
                            cordovaActivity.getH5PageParameter().titleBar.setBackgroundResource(R.color.page_bg);
                            cordovaActivity.getH5PageParameter().titleView.setVisibility(View.VISIBLE);
                            cordovaActivity.getH5PageParameter().backButton.setBackgroundResource(R.drawable.back_icon);
                            cordovaActivity.getH5PageParameter().splitView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else if (action == IUIViewPlugin.CpdailyAction.openCommentView) {
            // Both arguments are required, and getString throws when either is absent.
            final String issueUrl = args.getString(0);
            final String issueId = args.getString(1);
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    PageNavigator.startConsultDetail(activity, issueUrl, issueId);
                }
            });
        } else if (action == IUIViewPlugin.CpdailyAction.getImagesInfo) {
            JSONArray jsonArray = args.optJSONArray(0);
            getImagesInfo(callbackContext, jsonArray);
        } else if (action == IUIViewPlugin.CpdailyAction.formatImageToBase64) {
            formatImageToBase64(callbackContext, args.optString(0));
        } else if (action == IUIViewPlugin.CpdailyAction.parseInfoFromHTML) {
            parseInfoFromHTML(callbackContext, args.optString(0));
        } else if (action == IUIViewPlugin.CpdailyAction.publishFresh) {
            publishFresh(args, callbackContext);
        } else if (action == IUIViewPlugin.CpdailyAction.checkPublishFresh) {
            checkPublishFresh(callbackContext);
        } else if (action == IUIViewPlugin.CpdailyAction.postNotification) {
            postNotification(args);
        } else if (action == IUIViewPlugin.CpdailyAction.showUserGuide) {
            showUserGuide(args, activity);
        } else if (action == IUIViewPlugin.CpdailyAction.getCircleList) {
            // 获取 circleList 字符串
            getCircleList(callbackContext);
        } else if (action == IUIViewPlugin.CpdailyAction.showOrgSelector) {
            // 组织选择器
            chooseSchool(activity, callbackContext);
        } else if (action == IUIViewPlugin.CpdailyAction.startComment) {
            startComment(activity, args, callbackContext);
        } else if (action == IUIViewPlugin.CpdailyAction.openPhotoWall) {
            openPhotoWall(activity, args, callbackContext);
        } else if (action == IUIViewPlugin.CpdailyAction.retryFreshSend) {
            // An empty task id is ignored, and neither case answers the callback.
            String taskId = args.optString(0);
            if (!TextUtils.isEmpty(taskId)) {
                PublishFreshManager.getInstance().retrySpecifiedFreshTask(taskId);
            }
        } else if (action == IUIViewPlugin.CpdailyAction.cancelFreshSend) {
            String taskId = args.optString(0);
            if (!TextUtils.isEmpty(taskId)) {
                PublishFreshManager.getInstance().cancelSpecifiedFreshTask(taskId);
            }
        } else if (action == IUIViewPlugin.CpdailyAction.openPersonalHome) {
            openPersonalHome(activity, args);
        } else if (action == IUIViewPlugin.CpdailyAction.wxPay) {
            // Needs an object with a non-empty appid. The API is registered under that id, and
            // then a PayReq built from the lowercase keys partnerid, prepayid, noncestr,
            // timestamp, package and sign is sent. The outcome is not reported through this
            // callback.
            JSONObject jsonObject = args.optJSONObject(0);
            if (jsonObject == null) return;
            String appId = jsonObject.optString("appid");
            if (TextUtils.isEmpty(appId)) return;

            final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, appId);
            // 将该app注册到微信
            msgApi.registerApp(jsonObject.optString("appid"));
            PayReq req = new PayReq();
            req.appId = jsonObject.optString("appid");
            req.partnerId = jsonObject.optString("partnerid");
            req.prepayId = jsonObject.optString("prepayid");
            req.nonceStr = jsonObject.optString("noncestr");
            req.timeStamp = jsonObject.optString("timestamp");
            req.packageValue = jsonObject.optString("package");
            req.sign = jsonObject.optString("sign");
            msgApi.sendReq(req);
        } else if (action == IUIViewPlugin.CpdailyAction.jumpToCicleById) {
            HomeActivity.open(args.optString(0));
        } else if (action == IUIViewPlugin.CpdailyAction.openCircleById) {
            // args[1] decides whether the calling activity is finished after the circle home
            // opens.
            openCicleHome(activity, args.optString(0), args.optBoolean(1));
        } else if (action == IUIViewPlugin.CpdailyAction.openPublishFreshView) {
            openPublishFreshView(args, activity);
        } else if (action == IUIViewPlugin.CpdailyAction.openPersonalHomeWithUserId) {
            // Both the user id and the name must be non-empty before the user page opens.
            if(args != null) {
                String userId = args.optString(0);
                String name = args.optString(1);
                if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(name)) {
                    PageNavigator.startUserPage(activity, userId, name);
                }
            }
        } else if (action == IUIViewPlugin.CpdailyAction.openTribeListView) {
            activity.startActivity(new Intent(activity, TribeActivity.class));
        } else if (action == IUIViewPlugin.CpdailyAction.openFreshDetail) {
            if(args != null) {
                String freshId = args.optString(0);
                if(!TextUtils.isEmpty(freshId)) {
                    PageNavigator.startFreshDetail(activity, freshId);
                }
            }
        } else if (action == IUIViewPlugin.CpdailyAction.shareToCpdaily) {
            shareToCpdaily(activity, args.getJSONObject(0));
        } else if (action == IUIViewPlugin.CpdailyAction.openJobSearch) {
            // Joins category names and ids into parallel comma lists, e.g.
            // [{"name":"IT","id":"3"},{"name":"Art","id":"7"}] gives IT,Art and 3,7. Each entry
            // needs both keys or getString throws, and the search opens only when both lists are
            // non-empty.
            JSONArray categories = args.getJSONArray(0);
            if(categories != null && args != null) {
                String names = "";
                String ids = "";
                for(int i = 0; i < categories.length(); i ++) {
                    JSONObject object = categories.getJSONObject(i);
                    if(object == null) {
                        continue;
                    }
                    if(i == 0) {
                        names += object.getString("name");
                        ids += object.getString("id");
                    } else {
                        names += ("," + object.getString("name"));
                        ids += ("," + object.getString("id"));
                    }
                }
                if(!TextUtils.isEmpty(ids) && !TextUtils.isEmpty(names)) {
                    activity.startActivity(ContainerActivity.getIntent(activity, JobSearchFragment.class)
                            .putExtra("category_names", names)
                            .putExtra("category_ids", ids));
                }
            }
        }
    }

    /**
     * All five keys must be present: type, input, title, img and url. A missing key throws a
     * JSONException that is swallowed, so nothing opens. Type 0 opens the consult publisher with a
     * custom resource, type 1 opens the plain publisher with the link and input text, and other
     * types do nothing.
     */
    private void shareToCpdaily(Context context, JSONObject args) {
        if(args != null) {
            try {
                int type = args.getInt("type");
                String messageInput = args.getString("input");
                String title = args.getString("title");
                String image = args.getString("img");
                String linkUrl = args.getString("url");
                // 根据打开的类型两个方式处理
                if(type == 0) {
                    FreshCustomRes customRes = new FreshCustomRes();
                    customRes.input = messageInput;
                    customRes.title = title;
                    customRes.img = image;
                    customRes.linkUrl = linkUrl;

                    PageNavigator.startPublishConsult(context, customRes);
                } else if(type == 1) {
                    PageNavigator.startPublish(context, linkUrl, messageInput);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Looks the circle up by id through BizProtocol; a null result opens nothing. needFinish
     * closes the calling activity after the circle home starts.
     */
    private void openCicleHome(Activity activity, String circleId, boolean needFinish) {
        Circle circle = new BizProtocol().getCicleById(circleId);
        if (circle!=null) {
            PageNavigator.startCircleHome(activity, circle);
            if (needFinish) activity.finish();
        }
    }

    /**
     * Every argument is treated as an open id for the lookup, but only args[0] selects the result.
     * The response is an object keyed by open id, and the entry's id field is the user id passed
     * to startHomePage; for example {"o1":{"id":"u9"}} with args ["o1"] opens the home page of u9.
     */
    private void openPersonalHome(Activity activity, JSONArray args) {
        if(args != null) {
            final String openId = args.optString(0);
            // 解析 openIds
            final List<String> openIds = new ArrayList<>();
            for(int i = 0; i < args.length(); i ++) {
                openIds.add(args.optString(i));
            }

            OpenIdS idS = new OpenIdS();
            idS.openIds = openIds;
            String openIdsJsonStr = JSON.toJSONString(idS);
            String bizReturnJson = new CpdailyProtocol().getUserBasicInfos(openIdsJsonStr);
            // An empty response or a missing entry opens nothing. Because the lookup runs on the
            // calling thread, only the navigation is posted to the main thread.
            if (!TextUtils.isEmpty(bizReturnJson))
                try {
                    JSONObject jsonObject = new JSONObject(bizReturnJson);
                    JSONObject userBasicInfo = jsonObject.optJSONObject(openId);
                    if (userBasicInfo != null) {
                        final String userId = userBasicInfo.optString("id");
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                PageNavigator.startHomePage(activity, userId);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Posted to the UI thread and needs a BaseActivity host. The result handler is installed on
     * the activity before BackGroundWallActivity starts, so the returned modify_url reaches the
     * page. Only RESULT_OK with the matching request code answers, and a cancel leaves the
     * callback unanswered.
     */
    private void openPhotoWall(final Activity activity, final JSONArray args, final CallbackContext callbackContext) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).setCallActivityResult(new CallActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && requestCode == BackGroundWallActivity.REQUEST_CODE) {
                            // 返回一个url字符串
                            String urlString = data.getStringExtra("modify_url");
                            callbackContext.success(urlString);
                        }
                    }
                });
                Intent intent = new Intent(activity, BackGroundWallActivity.class);
                if (args != null) {
                    JSONArray array = args.optJSONArray(0);
                    // The current URLs from args[0] are attached as current_url only when the
                    // array is non-empty.
                    if (array != null && array.length() > 0) {
                        ArrayList<String> urls = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            urls.add(array.optString(i));
                        }
                        intent.putStringArrayListExtra("current_url", urls);
                    }
                }
                activity.startActivityForResult(intent, BackGroundWallActivity.REQUEST_CODE);
            }
        });

    }

    /**
     * Picks which field of the home circle list to return from the client type and the enable
     * flag. A student client uses newCircles for STUDENT_ENABLE and ALL_ENABLE and circles for
     * DISABLE and TEACHER_ENABLE. A teacher client uses newCircles for TEACHER_ENABLE and
     * ALL_ENABLE and circles for the other two. Any other combination leaves the key empty.
     */
    private void getCircleList(CallbackContext callbackContext) {
        String clientType = ConfigUtils.getString(UIUtils.getContext(), "clientType");
        String newType = CacheFactory.loadSpCache("enable_new_type", String.class, "");
        String key = "";
        if ("cpdaily_student".equals(clientType)) {
            if ("DISABLE".equals(newType)) {
                key = "circles";
            } else if ("STUDENT_ENABLE".equals(newType)) {
                key = "newCircles";
            } else if ("TEACHER_ENABLE".equals(newType)) {
                key = "circles";
            } else if ("ALL_ENABLE".equals(newType)) {
                key = "newCircles";
            }
        } else if ("cpdaily_teacher".equals(clientType)) {
            if ("DISABLE".equals(newType)) {
                key = "circles";
            } else if ("STUDENT_ENABLE".equals(newType)) {
                key = "circles";
            } else if ("TEACHER_ENABLE".equals(newType)) {
                key = "newCircles";
            } else if ("ALL_ENABLE".equals(newType)) {
                key = "newCircles";
            }
        }
        BizProtocol bizProtocol = new BizProtocol();
        // getHomeCircleList(true) is tried first, and getHomeCircleList(false) only when it
        // returns empty.
        String circleList = bizProtocol.getHomeCircleList(true);
        if (TextUtils.isEmpty(circleList)) {
            circleList = bizProtocol.getHomeCircleList(false);
        }
        try {
            com.alibaba.fastjson.JSONObject circleJson = JSON.parseObject(circleList);
            // 服务端只给其中一种时按它回答
            String finalValue = circleJson.containsKey(key) ? circleJson.getString(key) : circleJson.getString("newCircles");
            // An empty or missing value answers an empty array. The result is sent once, without
            // keep-callback.
            JSONArray arr = TextUtils.isEmpty(finalValue) ? new JSONArray() : new JSONArray(finalValue);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, arr));
        } catch (JSONException e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
    }

    /**
     * Passes the raw args to whichever host can show the next tip, checking IMainView first and
     * then BrowsePageActivity; other hosts ignore the call.
     */
    private void showUserGuide(final JSONArray args, final Activity activity) {
        if (activity != null && (activity instanceof IMainView)) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    ((IMainView) activity).showNextKnownTipView(args);
                }
            });
        } else if (activity instanceof BrowsePageActivity){
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    ((BrowsePageActivity) activity).showNextKnownTipView(args);
                }
            });
        }
    }

    /**
     * Broadcasts through LocalBroadcastManager, so only receivers in this process see it; they
     * read the type from js_post_notification_type.
     */
    private void postNotification(JSONArray args) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(UIUtils.getContext());
        Intent intent = new Intent("com.belnevia.wised.js.broadcast");
        intent.putExtra("js_post_notification_type", args.optString(0));
        intent.putExtra("JS_POST_NOTIFICATION_PARAM", args.optString(0));
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Answers with one object per pending publish task, holding content, imgUrls, taskId,
     * circleId, type and, when present, customRes with img, linkUrl and title. An empty list gives
     * []. If serializing an item throws, the items already added are still sent.
     */
    private void checkPublishFresh(CallbackContext callbackContext) {
        List<FreshItem> freshItems = PublishFreshManager.getInstance().checkPublishFresh();
        JSONArray jsonArray = new JSONArray();
        if (!ListUtils.isEmpty(freshItems)) {
            try {
                for (FreshItem item : freshItems) {
                    JSONObject freshObject = new JSONObject();
                    freshObject.put("content", item.content);
                    // A missing image URL list becomes an empty string rather than null.
                    freshObject.put("imgUrls", TextUtils.isEmpty(item.imgUrls) ? "" : item.imgUrls);
                    freshObject.put("taskId", item.taskId);
                    freshObject.put("circleId", item.circleId);
                    freshObject.put("type", item.getType());
                    if (item.customRes != null) {
                        JSONObject customRes = new JSONObject();
                        customRes.put("img", item.customRes.img);
                        customRes.put("linkUrl", item.customRes.linkUrl);
                        customRes.put("title", item.customRes.title);
                        freshObject.put("customRes", customRes);
                    }
                    jsonArray.put(freshObject);
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage(), e);
                }
            }
        }
        if (LogUtil.DEBUG_MODE) {
            LogUtil.i("checkPublishFresh:" + jsonArray.toString());
        }
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonArray));
    }

    /**
     * Parses args[0] as a FreshItem and hands its content, circle, image list and custom resource
     * to PublishFreshManager as JSON strings, answering with the new task id. The image string is
     * split on commas, so a.jpg,b.jpg becomes ["a.jpg","b.jpg"]. With no images, an empty string
     * is passed rather than [].
     */
    private void publishFresh(JSONArray args, CallbackContext callbackContext) {
        if (LogUtil.DEBUG_MODE)
            LogUtil.i("异步发布新鲜事触发：args" + (args == null ? "" : args.toString()));

        try {
            String dataJson = args.optString(0);
            if (!TextUtils.isEmpty(dataJson)) {
                FreshItem freshItem = JSON.parseObject(dataJson, FreshItem.class);
                if (freshItem != null) {
                    Circle circle = new Circle();
                    circle.id = freshItem.circleId;
                    circle.name = freshItem.circleName;
                    List<String> imgs = new ArrayList<String>(2);
                    if (!TextUtils.isEmpty(freshItem.imgUrls)) {
                        String[] imgUrls = freshItem.imgUrls.split(",");
                        for (String url : imgUrls) {
                            imgs.add(url);
                        }
                    }
                    String task_id = PublishFreshManager.getInstance().publishFreshByWeb(freshItem.content, JSON.toJSONString(circle),
                            imgs.size() == 0 ? "" : JSON.toJSONString(imgs), JSON.toJSONString(freshItem.customRes));
                    // Only a non-empty task id counts as success. After answering, a local
                    // broadcast carries the original JSON and the task id to listening screens.
                    if (!TextUtils.isEmpty(task_id)) {
                        callbackContext.success(task_id);
                        // 刷新朋友圈
                        Intent intent = new Intent("action.refresh.classmate.circle");
                        intent.putExtra("fresh_data", dataJson);
                        intent.putExtra("task_id", task_id);
                        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
                    } else {
                        callbackContext.error("添加发布任务失败");
                    }
                }
            } else {
                callbackContext.error("添加发布任务失败");
            }

        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
            callbackContext.error("添加发布任务失败");
        }
    }

    @Override
    public void loadJsCallBackFunc() {
        // Fetches the app list on a long-running pool thread and sends one keep-callback result, a
        // JSON array, to every registered app list callback. An empty list sends nothing, and
        // parse errors are logged.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String bizReturnJson = getAppList();
                try {
                    if (!TextUtils.isEmpty(bizReturnJson)) {
                        if (homeAppCallBackFunc != null) {

                            JSONArray jsonArray = new JSONArray(bizReturnJson);
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonArray);
                            pluginResult.setKeepCallback(true);

                            for (CallbackContext callbackContext : homeAppCallBackFunc
                                    .values()) {
                                callbackContext.sendPluginResult(pluginResult);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void loadJsNavTabFunc(String cicleid) {
        // Sends the circle id string to the single nav tab callback with keep-callback. Before a
        // page registers, it does nothing.
        if (homeNavTabFunc != null) {

            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,
                    cicleid);
            pluginResult.setKeepCallback(true);
            homeNavTabFunc.sendPluginResult(pluginResult);
        }
    }

    @Override
    public boolean isNet() {
        return BasisApplication.isNet();
    }

    @Override
    public IActivityResultHook getActivityResultHook() {
        return mActivityResultHook;
    }

    @Override
    public void setActivityResultHook(IActivityResultHook activityResultHook) {
        mActivityResultHook = activityResultHook;
    }

    /**
     * 取得应用列表
     */
    private String getAppList() {
        // A logged-in user gets their stored applications, falling back to the recommended ones
        // when that result is empty or the literal []. A guest gets the guest applications. Any
        // value that StringUtils.isValid rejects is replaced by an empty string.
        boolean isLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);
        String backData = null;
        AppProtocol appProtocol = new AppProtocol();
        if (isLogin) {
            // 从我的应用中获取
            String json = appProtocol
                    .getUserStoreApplicationsReturnStr();
            if (TextUtils.isEmpty(json) || "[]".equals(json)) {
                json = appProtocol.getRecommendApplicationsReturnStr();
            }
            backData = json;
        } else {
            // 从游客应用中获取
            backData = appProtocol.getGuestApplicationsReturnStr();

        }
        if (!StringUtils.isValid(backData)) {
            backData = "";
        }
        return backData;
    }

    @Override
    public void onWebViewResume() {
        // Fires the callback stored by webviewOnResume; keep-callback lets every later resume
        // reach it as well.
        if (resumeCallback != null) {
            // Create our Plugin Result object
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
            pluginResult.setKeepCallback(true);
            resumeCallback.sendPluginResult(pluginResult);
        }
    }

    /**
     * Uses the same result-hook pattern as openPhotoWall: a handler is installed on the
     * BaseActivity host before ChooseCityActivity starts. On RESULT_OK with UI_CHOOSE_SCHOOL the
     * page gets {collegeCode, name}, with the code defaulting to 0 when absent. An empty name, a
     * cancel or another request code sends nothing.
     */
    public void chooseSchool(final Activity activity, final CallbackContext callbackContext) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).setCallActivityResult(new CallActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        JSONObject jsonObject = null;
                        if (resultCode == Activity.RESULT_OK && requestCode == ChooseCityActivity.UI_CHOOSE_SCHOOL) {
                            try {
                                jsonObject = new JSONObject();
                                int selectedSchoolCode = data.getIntExtra("select_school_code", 0);
                                String selectedSchoolName = data.getStringExtra("select_school_name");
                                if (!TextUtils.isEmpty(selectedSchoolName)) {
                                    jsonObject.put("collegeCode", selectedSchoolCode);
                                    jsonObject.put("name", selectedSchoolName);
                                } else {
                                    jsonObject = null;
                                }
                            } catch (JSONException e) {
                                if (LogUtil.DEBUG_MODE) {
                                    LogUtil.i(e.getMessage(), e);
                                }
                            }
                        }
                        if (jsonObject != null) {
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject);
                            callbackContext.sendPluginResult(pluginResult);
                        }
                    }
                });
                Intent intent = new Intent(activity, ChooseCityActivity.class);
                activity.startActivityForResult(intent, ChooseCityActivity.UI_CHOOSE_SCHOOL);
            }
        });
    }

    /**
     * Only a CordovaActivity host can show the comment input; others are ignored. args[0] must be
     * an object, with isCommentReply defaulting to false and id and placeHolder to empty strings.
     * The callback goes to showInput to be answered later, and a missing object only prints a
     * stack trace.
     */
    public void startComment(Activity activity, JSONArray args, CallbackContext callbackContext) {
        if (activity instanceof CordovaActivity) {

            try {
                JSONObject object = args.getJSONObject(0);

                boolean reply = object.optBoolean("isCommentReply", false);
                String parentCommentId = object.optString("id");
                String placeHolder = object.optString("placeHolder");

                final CordovaActivity cordovaActivity = (CordovaActivity) activity;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cordovaActivity.showInput(reply, placeHolder, parentCommentId, callbackContext);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * args[0] is passed as circle JSON to startPublishInCircle with an empty third argument; empty
     * input opens nothing.
     */
    private void openPublishFreshView(JSONArray args, Context activity) {
        if(args != null) {
            String circleJson = args.optString(0);
            if(!TextUtils.isEmpty(circleJson)) {
                PageNavigator.startPublishInCircle(activity, circleJson, "");
            }
        }
    }

}
