/*
 * Routes a tapped campus app to the right screen, based on its open URL and the user's login
 * state. Third-party links go to JumpUtils, robot chat goes to a container screen, and other web
 * links go to a browser page. Hybrid apps are opened from local files. The first time, or when the
 * server version is newer than the cached one, the app's zip is downloaded, unzipped and its
 * version recorded before it opens. An app-id-to-version map and the last opened AppService are
 * static state shared by the open, download and display methods.
 */
package com.belnevia.solrifen.campus.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.activity.BrowseNormalPageActivity;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.UmengHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickAppEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.irobot.IRobotFragment;

import java.io.File;
import java.net.URI;
import java.util.HashMap;

import net.lingala.zip4j.exception.ZipException;

import unnamed.JumpUtils;
import unnamed.DebugLog;
import unnamed.ApiClient;
import unnamed.DialogUtils;
import net.lingala.zip4j.core.ZipFile;
import unnamed.ConfigReader;

/**
 * 应用相关操作的统一的入口
 */
public class ApplicationOpenHelper {

    public static final String LOCAL_FILE_PREFIX = "file://";
    /**
     * Both spellings of the hybrid path marker are accepted. Every check tests this one and
     * HYBRID_KEY together, against a lowercased URL.
     */
    public static final String HYBIRD_KEY = "/hybird/";
    public static final String HYBRID_KEY = "/hybrid/";
    public static final String LOCAL_RESOUCE_PREFIX = "res";
    /**
     * Regex for a literal dot, used by String.split to break version strings such as "1.0.4" into
     * numeric parts.
     */
    public static final String SPLIE = "\\.";

    /**
     * Maps appId to the installed hybrid package version. It stays null until initAppInfoConfig
     * runs; callers reach it through getAppVersionCache, which loads it lazily.
     */
    private static HashMap<String, String> mAppVersionCache = null;

    /**
     * Loads the version cache and then sends a hand-built hybrid AppService through openApp. This
     * exercises the full download, unzip and display path.
     */
    public static void test(){
        initAppInfoConfig();

        AppService appService = new AppService();

        appService.appId = "4672504622173902";

        appService.installUrl = "http://appcenter.example/appcenter_dev/appResource/downloadMobileAppPackage/4672504622173902_1.0.4.zip";
        appService.openUrl = "mamp://hybird/lostFound/index.html";
        appService.version = "1.0.4";
        appService.name = "测试示例应用";

        openApp(appService);
    }



    /**
     * Loads the persisted version map from the DB cache. It falls back to an empty map so later
     * get, put and containsKey calls never see null.
     */
    public static void initAppInfoConfig() {
        mAppVersionCache = CacheFactory.loadSingleDBCache(DataCacheKeyEnum.app_info_version, HashMap.class);
        if (mAppVersionCache == null) {
            mAppVersionCache = new HashMap<String, String>(10);
        }
    }

    public static HashMap<String, String> getAppVersionCache() {
        if (mAppVersionCache == null) {
            initAppInfoConfig();
        }
        return mAppVersionCache;
    }

    /**
     * 获取应用的信息中versionCode是否有更新
     */
    private static boolean checkAppInfoUpdate(String appUID, String lastVerCode) {
        // An app with no recorded version has never been unpacked, so it always needs a download.
        if (!getAppVersionCache().containsKey(appUID)) {
            return true;
        }
        return checkVersion(getAppVersionCache().get(appUID), lastVerCode);
    }


    /**
     * Writes the in-memory version map back to the DB cache. It is called after a successful unzip
     * so the new version survives restarts.
     */
    private static void refreshAppInfoVersionCache() {
        if (mAppVersionCache != null) {
            CacheFactory.refreshDBCache(DataCacheKeyEnum.app_info_version, mAppVersionCache);
        }
    }

    /**
     * The last app passed through openAppWithMultiPath. showApp hands it to BrowsePageActivity, so
     * it must be set before any showApp call for that app.
     */
    private static AppService applicationInfo;


    /**
     * Runs on a pool thread. It either opens the already-unpacked local copy or downloads, unzips
     * and then opens it. Every path ends in showApp or a failure dialog.
     */
    private static void checkUpdateAndOpenWithMultiPath(final AppService appService, final String openPath){

        final String title = appService.name;
        MessageManager.showProgressDialog("努力加载中...");
        Context context = UIUtils.getContext();
        // localUrl is computed before any download. After unzipping into the same app directory,
        // the file it points to is expected to exist, so the same value is reused in the success
        // callback.
        final String localUrl = ApplicationOpenHelper.convertUrlToLocalUrl(context, openPath);
        boolean existLocal = ApplicationOpenHelper.checkLocalJsFileExsit(localUrl);
        boolean needUpdate = false;
        if (existLocal) {
            // For example, a cached "1.0.3" against a server "1.0.4" gives needUpdate true, and
            // the local copy is skipped in favour of a fresh download.
            needUpdate = ApplicationOpenHelper.checkAppInfoUpdate(appService.appId, appService.version);//对比应用版本信息
            if (!needUpdate) {    //不存在最新应用 加载本地
                ApplicationOpenHelper.showApp(title, localUrl);
            }
        }
        if (!existLocal || needUpdate) {
            String saveDir = FileUtils.getFileJsPath(context);
            final String downUrl = appService.installUrl;
            // Only http(s) install URLs can be downloaded. Anything else, including an empty URL,
            // goes straight to the failure dialog.
            if (!TextUtils.isEmpty(downUrl) && (downUrl.startsWith("http://") || downUrl.startsWith("https://"))) {
                File file = new File(saveDir);
                if (file != null && !file.exists()) {
                    file.mkdirs();
                }

                // Archive name is appId_version.zip inside the JS directory. For example, app 42
                // at version 1.0.4 is saved as <jsDir>/42_1.0.4.zip.
                final String finalSavePath = saveDir + File.separator + appService.appId + "_" + appService.version + ".zip";
                ModuleCommImpl.getInstance().download(downUrl, finalSavePath, new DownloadSuccess() {
                    @Override
                    public void success(String savePath) {
                        String unzipDir = FileUtils.getFileJsAppPath(UIUtils.getContext());


                        try {

                            // Extracts into the shared app directory and deletes the zip
                            // afterwards (the two-argument overload passes true). A corrupt
                            // archive throws ZipException and lands in the catch below.
                            unzip(finalSavePath, unzipDir);

                            if (appService != null) {
                                // The version is recorded only after a successful unzip. A failed
                                // extraction therefore leaves the old entry, and the next open
                                // retries the download.
                                getAppVersionCache().put(appService.appId, appService.version);

                            }
                            ApplicationOpenHelper.refreshAppInfoVersionCache();

                            ApplicationOpenHelper.showApp(title, localUrl);

                        } catch (ZipException e) {
                            if (LogUtil.DEBUG_MODE) {
                                LogUtil.i(e.getMessage(), e);
                            }
                            ApplicationOpenHelper.showMessage("加载应用失败");
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ApplicationOpenHelper.showMessage("加载应用失败");
                    }
                });
            } else {
                ApplicationOpenHelper.showMessage("加载应用失败");
            }
        }

    }

    /**
     * H5应用打开前的校验
     *
     * @param appService
     */
    public static void openApp(final AppService appService) {
        // Uses "全部应用页" as the entry source, which enables the Umeng tracking branch, and opens the
        // app's own openUrl.
        openAppWithMultiPath(appService, "全部应用页", appService.openUrl);
    }

    /**
     * Dispatches on the URL. It returns early for third-party and robot chat links, without
     * setting applicationInfo or tracking. Otherwise it records the app and tracking, sets the
     * shared JS server URL, and chooses the hybrid, 5156edu or external-link path.
     */
    public static void openAppWithMultiPath(final AppService appService, String enterAppFrom, final String openPath) {

        //添加对第三方页面的跳转
        String openUrl;
        // A new-style record stores a relative openUrl plus serverDomain. Old-style records hold
        // the full URL in openUrl alone.
        if (TextUtils.isEmpty(appService.serverDomain)) {
            // 使用的老的应用数据
            openUrl = appService.openUrl;
        } else {
            // 使用的新的应用数据
            openUrl = appService.serverDomain + appService.openUrl;
        }
        if (openUrl.contains("mamp://thirdapp") || openUrl.contains("http://thirdapp") || openUrl.contains("https://thirdapp") || (openUrl.startsWith("mamp://") && !openUrl.toLowerCase().contains(ApplicationOpenHelper.HYBRID_KEY) && !openUrl.toLowerCase().contains(ApplicationOpenHelper.HYBIRD_KEY))) {
            JumpUtils.jumpByUrl(BaseActivity.getForegroundActivity(), openUrl);
            return;
        } else if (openUrl.startsWith("http://robotChat") || openUrl.startsWith("mamp://robotChat")) {
            Activity currentActivity = BaseActivity.getForegroundActivity();
            if (currentActivity != null) {
                Intent intent = ContainerActivity.getIntent(currentActivity, IRobotFragment.class);
                intent.putExtra("robot_name", appService.name) ;
                currentActivity.startActivity(intent);

            }
            return;

        }

        // This must be assigned before any showApp call below, because showApp reads this static
        // field rather than taking the app as a parameter.
        applicationInfo = appService;

        ShenCeHelper.track(ShenCeEvent.CLICK_APP.getActionName(), new ClickAppEventProperty(appService.getName(), appService.getAppId()).toJsonObject());

        if ("全部应用页".equals(enterAppFrom) || "应用搜索结果页".equals(enterAppFrom)) {
            UmengHelper.trackNative("enterApp", enterAppFrom, appService.appId, appService.name);
        }

        String tmpOldPublicJsServerUrl = appService.serverDomain;
        // When the app has no serverDomain, the host is taken from the cached "amp_server"
        // address. If that cache is empty too, the value stays empty.
        if (TextUtils.isEmpty(tmpOldPublicJsServerUrl)) {
            String ampServer = CacheFactory.loadSpCache("amp_server", String.class, "");
            if (!TextUtils.isEmpty(ampServer)) {
                URI uri = URI.create(ampServer);
                tmpOldPublicJsServerUrl = StringUtil.getIP(uri).toString();
            }
        }
        ModuleCommImpl.mOldPublicJsServerUrl = !TextUtils.isEmpty(tmpOldPublicJsServerUrl) && !tmpOldPublicJsServerUrl.endsWith("/") ? tmpOldPublicJsServerUrl + "/" : tmpOldPublicJsServerUrl;

        // Routing from here uses appService.openUrl itself, not the serverDomain-prefixed openUrl
        // built above. The hybrid test is case-insensitive because of the lowercasing.
        String url = appService.openUrl.toLowerCase();
        if (!url.startsWith("http://") && !url.startsWith("https://") && (url.contains(ApplicationOpenHelper.HYBIRD_KEY) || url.contains(ApplicationOpenHelper.HYBRID_KEY))) {
            // Version checks, downloads and file checks run on the long-task pool. showApp later
            // hops back to the main thread.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    checkUpdateAndOpenWithMultiPath(appService, openPath);
                }
            });

        } else if (appService.openUrl.contains(".5156edu.")) {
            BrowseNormalPageActivity.open(appService.name, appService.openUrl);
        } else {
            //表示是一个外部连接
            String fullUrl = appService.openUrl;
            // A relative link such as "/portal/index" is prefixed with serverDomain, or with the
            // cached amp_server when serverDomain is empty.
            if (fullUrl.startsWith("/")) {
                String server = !TextUtils.isEmpty(appService.serverDomain) ? appService.serverDomain : CacheFactory.loadSpCache("amp_server", String.class, "");
                fullUrl = server + fullUrl;
            }
            showApp(appService.name, fullUrl);
        }


    }


    /**
     * 显示应用前的检测
     */
    public static void showAppCheck(final String title, final String openUrl) {
        // The progress dialog opened here is closed by showApp's closeCrrentDialog, or on the main
        // thread when no app info is found.
        MessageManager.showProgressDialog("努力加载中...");
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                Context context = UIUtils.getContext();
                final String localUrl = ApplicationOpenHelper.convertUrlToLocalUrl(context, openUrl);
                boolean existLocal = ApplicationOpenHelper.checkLocalJsFileExsit(localUrl);
                // Unlike checkUpdateAndOpenWithMultiPath, an existing local copy is opened without
                // any version comparison. It is shown with whatever AppService is currently stored
                // in applicationInfo.
                if (!existLocal) {//应用不存在通过网络拿到appInfo的信息安装应用
                    AppProtocol appProtocol = new AppProtocol();
                    // Runs on the pool thread. When a record is returned, it goes through openApp,
                    // so routing, tracking and installing behave as for a tapped app.
                    final AppService appService = appProtocol.getAppInfoByOpenUrl(openUrl);
                    //运行在主程序
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (appService != null) {
                                openApp(appService);
                            } else {
                                MessageManager.closeProgressDialog();
                            }
                        }
                    });
                } else {//应用存在直接打开应用
                    ApplicationOpenHelper.showApp(title, localUrl);
                }

            }
        });
    }

    /**
     * Safe to call from any thread because the work is posted to the main thread. It closes the
     * current dialog and starts the browser page with the shared applicationInfo.
     */
    public static void showApp(final String title, final String openUrl) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                MessageManager.closeCrrentDialog();
                BrowsePageActivity.openApp(title, openUrl, applicationInfo);
            }
        });

    }

    private static void showMessage(final String body) {
        // Shows a modal notice titled "温馨提示". The failure paths above all use it.
        MessageManager.showDialog(0, "温馨提示", body, null);
    }


    // 将hybrid应用地址转换为本地文件地址或服务器地址，如 mamp://hybrid/train/index.html
    private static String convertUrlToLocalUrl(Context context, String originUrl) {
        String assetChild = null;
        String localUrl = null;
        try {
            String tmpOpenUrl = originUrl.toLowerCase();
            if (tmpOpenUrl.contains(ApplicationOpenHelper.HYBIRD_KEY)) {
                assetChild = originUrl.substring(tmpOpenUrl.indexOf(ApplicationOpenHelper.HYBIRD_KEY) + ApplicationOpenHelper.HYBIRD_KEY.length());
            } else if (tmpOpenUrl.contains(ApplicationOpenHelper.HYBRID_KEY)) {
                assetChild = originUrl.substring(tmpOpenUrl.indexOf(ApplicationOpenHelper.HYBRID_KEY) + ApplicationOpenHelper.HYBRID_KEY.length());
            }
            if (assetChild != null) {  //拼接绝对路径
                if (assetChild.startsWith(ApplicationOpenHelper.LOCAL_RESOUCE_PREFIX)) {//拼接安装目录
                    // Drops the leading "res". For example, "res/a/index.html" becomes
                    // "/a/index.html", which already starts with a slash, so none is added when
                    // joining.
                    assetChild = assetChild.split(ApplicationOpenHelper.LOCAL_RESOUCE_PREFIX, 2)[1];
                    localUrl = ApplicationOpenHelper.LOCAL_FILE_PREFIX + FileUtils.getFileJsAppPath(context) + assetChild;
                } else {

                    if (assetChild.startsWith("server")) {  //主城服务器
                        String server = ConfigReader.getString(context, "fsUrl");
                        // With the limit of 2, only the first "server" is removed. For example,
                        // "server/doc/x.html" becomes "/doc/x.html", which is appended to the
                        // configured fsUrl.
                        assetChild = assetChild.split("server", 2)[1];
                        localUrl = server + assetChild;
                    } else {   //拼接本地应用目录
                        localUrl = LOCAL_FILE_PREFIX + FileUtils.getFileJsAppPath(context) + File.separator + assetChild;
                    }
                }
            }
            // Returns null when neither hybrid marker is present. Callers then treat the app as
            // not installed.
            return localUrl;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
        return null;
    }

    public static boolean checkLocalJsFileExsit(String localJsurl) {
        boolean isLocalExsit = false;
        if (localJsurl != null && localJsurl.length() > 0) {
            if (localJsurl.startsWith(LOCAL_FILE_PREFIX)) {
                localJsurl = localJsurl.split(LOCAL_FILE_PREFIX)[1];
            }
            File file = new File(localJsurl);
            isLocalExsit = (file != null && file.exists());
        }
        return isLocalExsit;
    }


    /**
     * 对比版子是否存在更新
     * 1)根据版本号是否一致来判定
     * 2).也要根据版本是否更新
     */
    public static boolean checkVersion(String curVer, String destVer) {
        // Compares part by part while walking the server version. For example, cur "1.2.3" against
        // dest "1.2.10" returns true at the third part, because 10 > 3.
        if (TextUtils.isEmpty(curVer) || TextUtils.isEmpty(destVer)) {//存在一个为空直接更新
            return true;
        }
        //注意这个地方 版本号可能是 后台传过来的是 1.2.3这样 带字符的  服务器需要判断
        String[] destVerParts = destVer.split(ApplicationOpenHelper.SPLIE);
        String[] curVerParts = curVer.split(ApplicationOpenHelper.SPLIE);
        for (int i = 0; i < destVerParts.length; i++) {
            try {
                if (Integer.valueOf(destVerParts[i]) > Integer.valueOf(curVerParts[i])) {//存在更新
                    return true;
                } else if (Integer.valueOf(destVerParts[i]) < Integer.valueOf(curVerParts[i])) {
                    return false;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage(), e);
                }
                //如1.9.0 比较1.9即可若适配失败  上一步还是相等即可以判定已经更新了
                if (Integer.valueOf(destVerParts[i]) > 0) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.i(e.getMessage(), e);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 解压文件到路径  默认删除压缩文件
     * @param zipFileString
     * @param outPathString
     * @throws ZipException
     */
    public static void unzip(String zipFileString, String outPathString) throws ZipException {
        // Deletes the archive by default, so the JS directory keeps only extracted apps.
        unzip(zipFileString,outPathString,true);
    }


    /**
     * 解压文件到路径  needDeleteZipFile为true时删除压缩文件
     * @param zipFileString
     * @param outPathString
     * @param needDeleteZipFile
     * @throws ZipException
     */
    public static void unzip(String zipFileString, String outPathString,boolean needDeleteZipFile)
            throws ZipException {
        // Throws ZipException before extracting anything when the archive is not a valid zip. The
        // download callback catches this and shows its failure dialog.
        ZipFile zipFile = new ZipFile(zipFileString);
        zipFile.setFileNameCharset("GBK");//注意解压缩zip文件中文乱码问题
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }

        File outFile = new File(outPathString);
        if (outFile.isDirectory() && !outFile.exists()) {
            outFile.mkdir();
        }

        if (zipFile.isEncrypted()) {
            zipFile.setPassword("".toCharArray());
        }
        // Extracts every entry under outPathString, so a package's internal folders decide where
        // its pages land. convertUrlToLocalUrl relies on that layout.
        zipFile.extractAll(outPathString);
        if(needDeleteZipFile){
            zipFile.getFile().delete();
        }
    }

    /**
     * Gates openApp on the app's access rule and the user's login and campus status. A null app is
     * ignored.
     */
    public static void verifyThenOpenApp(AppService appService, final Context context) {
        if (appService == null) {
            return;
        }
        boolean isLogin = SystemManager.getInstance().isLogin();

        DebugLog.d("verifyThenOpenApp", "click:" + new Gson().toJson(appService));

        // accessAuth "0" marks an app that opens without login.
        if ("0".equals(appService.getAccessAuth())) {
            openApp(appService);
            //没有需要跳转登录的应用
        } else if (!isLogin) {
            PageHelper.openLoginPage();
        } else {
            // The status is read from SharedPreferences and defaults to 1 (open). Status 2 and
            // status 3 only show a dialog. Any other value does nothing.
            int status = SPCacheUtil.getInt("user_campus_status", 1);
            if (status == 1) {
                openApp(appService);
            } else if (status == 2) {     //身份校验失效
                DialogUtils.createIKnowMessageDialog(context, "身份失效", "校内身份已失效，请重新验证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts revalidation and then opens IdsLoginActivity with the tenant's
                        // join type and registration hidden. Without tenant info, only the
                        // revalidation call happens.
                        ApiClient.getInstance().validateLogin();   //去重新验证
                        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
                        if (tenantInfo != null) {
                            context.startActivity(new Intent(context, IdsLoginActivity.class).putExtra("loginType", tenantInfo.joinType).putExtra("hide_register", true));
                        }
                    }
                }).show();
            } else if (status == 3) {   //请求失败

                DialogUtils.createIKnowMessageDialog(context, "查看失败", "校内平台服务器故障，请稍后再试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only revalidation is triggered. The app is not opened from this dialog.
                        ApiClient.getInstance().validateLogin();   //重新验证
                    }
                }).show();
            }
        }
    }
}
