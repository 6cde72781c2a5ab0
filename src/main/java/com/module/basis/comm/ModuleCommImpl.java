package com.module.basis.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.IShareData;
import com.module.basis.comm.publicclazz.UploadFileParameter;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.BaseProtocol;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.activity.ClipImageAcitivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.file.MD5Util;
import com.module.basis.util.image.ImageCompressManager;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import unnamed.ConfigReader;
import unnamed.FileUriHelper;

/**
 * 模块与宿主之间的桥接实现。
 * 基础能力（存储、网络、JSON、日志、线程、对话框）在这里直接实现；登录页、分享菜单等宿主页面由
 * 宿主在启动时通过 {@link #setHostPages(HostPages)} 提供。
 */
public class ModuleCommImpl implements IModuleComm {

    /** 旧版公共JS服务地址（以/结尾），打开hybrid应用时设置 */
    public static String mOldPublicJsServerUrl;

    /** 对象存储上传凭证接口 */
    private static final String OSS_TOKEN_URL = "/v3/oss/token";

    private static volatile ModuleCommImpl mInstance;

    private HostPages mHostPages;
    /** showDialog 打开的对话框 */
    private Dialog mCurrentDialog;

    /**
     * 需要宿主应用页面的动作
     */
    public interface HostPages {
        void openLoginPage(boolean isLogin, boolean isShowClose);

        void openShareMenu(IShareData shareData);

        void checkShareLaterAction();
    }

    private ModuleCommImpl() {
    }

    public static ModuleCommImpl getInstance() {
        if (mInstance == null) {
            synchronized (ModuleCommImpl.class) {
                if (mInstance == null) {
                    mInstance = new ModuleCommImpl();
                }
            }
        }
        return mInstance;
    }

    /** 宿主启动时设置自己的页面动作 */
    public void setHostPages(HostPages hostPages) {
        mHostPages = hostPages;
    }

    // ---------------------------------------------------------------- FormatComm

    @Override
    public <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public <T> List<T> parseArray(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public String convertJson(Object object) {
        return JSON.toJSONString(object);
    }

    // ---------------------------------------------------------------- LogComm

    @Override
    public boolean isDebug() {
        return LogUtil.DEBUG_MODE;
    }

    @Override
    public void i(String message) {
        LogUtil.i(message);
    }

    // ---------------------------------------------------------------- WorkComm

    @Override
    public void runThread(Runnable runnable) {
        ThreadManager.getLongPool().execute(runnable);
    }

    // ---------------------------------------------------------------- SpComm

    /**
     * String 值为空时返回默认值；基本类型按类型读取；其他类型从保存的JSON解析
     */
    @Override
    public <T> T loadSpCache(String key, Class<T> clazz, T defaultObject) {
        SharedPreferences sp = SPCacheUtil.getSharedPreferences();
        try {
            if (!sp.contains(key)) {
                return defaultObject;
            }
            Object result;
            if (clazz == String.class) {
                String value = sp.getString(key, null);
                result = TextUtils.isEmpty(value) ? null : value;
            } else if (clazz == int.class || clazz == Integer.class) {
                result = sp.getInt(key, 0);
            } else if (clazz == boolean.class || clazz == Boolean.class) {
                result = sp.getBoolean(key, false);
            } else if (clazz == long.class || clazz == Long.class) {
                result = sp.getLong(key, 0L);
            } else if (clazz == float.class || clazz == Float.class) {
                result = sp.getFloat(key, 0f);
            } else {
                result = parseObject(sp.getString(key, null), clazz);
            }
            return result == null ? defaultObject : (T) result;
        } catch (Exception e) {
            // 保存的类型与读取的类型不一致
            LogUtil.w(e.getMessage(), e);
            return defaultObject;
        }
    }

    /**
     * 按值的类型保存；以String保存的对象转为JSON；null 删除该项
     */
    @Override
    public void refreshSpCache(String key, Class clazz, Object value) {
        SharedPreferences.Editor editor = SPCacheUtil.getSharedPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, convertJson(value));
        }
        editor.apply();
    }

    // ---------------------------------------------------------------- NetComm

    /**
     * 同步下载到path。path是已有目录时，文件名取url的MD5；path没有扩展名时补上返回类型对应的扩展名
     */
    @Override
    public String download(String url, String path, DownloadSuccess success, Runnable error) {
        String savePath = path;
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
                throw new IllegalArgumentException("download url or path is empty");
            }
            Object[] downloadDatas = new OkHTTPHelper().download(url, true, null);
            if (downloadDatas == null || downloadDatas[0] == null) {
                throw new IllegalStateException("download failed: " + url);
            }
            inputStream = (InputStream) downloadDatas[0];
            File file = new File(path);
            if (file.isDirectory()) {
                file = new File(file, MD5Util.md5(url));
            }
            String ext = downloadDatas[1] instanceof String ? (String) downloadDatas[1] : null;
            if (TextUtils.isEmpty(ext)) {
                ext = FileUtils.parseSuffix(url);
            }
            if (!TextUtils.isEmpty(ext) && TextUtils.isEmpty(FileUtils.getExtName(file.getName()))) {
                file = new File(file.getPath() + "." + ext);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            savePath = file.getAbsolutePath();
            if (!FileUtils.saveStreamToFile(new FileOutputStream(file), inputStream)) {
                file.delete();
                throw new IllegalStateException("save download failed: " + savePath);
            }
            if (success != null) {
                success.success(savePath);
            }
        } catch (Exception e) {
            LogUtil.w(e.getMessage(), e);
            if (error != null) {
                error.run();
            }
        } finally {
            FileUtils.closeIO(inputStream);
        }
        return savePath;
    }

    @Override
    public Object[] requestNetwork(String type, String url, Map<String, String> headers, Map<String, String> params) {
        return new OkHTTPHelper().requestNetwork(type, url, headers, params);
    }

    @Override
    public void upload(UploadFileParameter uploadFileParameter) {
        new OkHTTPHelper().upload(uploadFileParameter);
    }

    /**
     * 同步GET请求（带公共请求头），把返回的data解析为clazz；失败返回null。
     * type为 LOAD_OBJECT_OSS_TOKEN 时url可为空，请求服务端的上传凭证接口
     */
    @Override
    public <T> T loadObjectData(String url, final Class<T> clazz, int type) {
        if (type == LOAD_OBJECT_OSS_TOKEN && TextUtils.isEmpty(url)) {
            String domain = ConfigReader.getValue(getContext(), "domain");
            while (domain.endsWith("/")) {
                domain = domain.substring(0, domain.length() - 1);
            }
            url = domain + OSS_TOKEN_URL;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String requestUrl = url;
        class ObjectProtocol extends BaseProtocol<Object> {
            ObjectProtocol() {
                setNetParameter(requestUrl, "loadObjectData", null, true, false, clazz);
            }

            @Override
            protected int getMethod() {
                return GET;
            }

            Object request() {
                return load();
            }
        }
        Object result = new ObjectProtocol().request();
        return clazz.isInstance(result) ? clazz.cast(result) : null;
    }

    // ---------------------------------------------------------------- IOComm

    /** 单独打包（只服务一个学校）的版本 */
    @Override
    public boolean isPackageAlone() {
        return Boolean.parseBoolean(ConfigReader.getValue(getContext(), "privateApp"));
    }

    /** 请求头中标识打包类型的值 */
    @Override
    public String getBuildPackageType() {
        return ConfigReader.getValue(getContext(), "buildPackageType");
    }

    @Override
    public String compressImage(String imagePath) {
        return ImageCompressManager.compressImage(imagePath);
    }

    /** 应用数据目录 */
    @Override
    public String getAppDataPath() {
        File dir = new File(getContext().getFilesDir(), "appdata");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    @Override
    public String getFileJsPath() {
        return FileUtils.getFileJsPath(getContext());
    }

    @Override
    public String getFileJsAppPath() {
        return FileUtils.getFileJsAppPath(getContext());
    }

    @Override
    public String getPageDomain() {
        return ConfigReader.getValue(getContext(), "page_domain");
    }

    @Override
    public String getClientType() {
        return ConfigReader.getValue(getContext(), "clientType");
    }

    /** 是否使用第三方登录（手机号、微信、QQ） */
    @Override
    public boolean isNeedThirdPartyLogin() {
        return Boolean.parseBoolean(ConfigReader.getValue(getContext(), "isNeedThirdPartyLogin"));
    }

    /**
     * 单独打包时用配置的学校，否则用选择的学校（SP tenant_id）
     */
    @Override
    public String getTenantId() {
        String configTenantId = ConfigReader.getValue(getContext(), "tenantId");
        if (isPackageAlone() && !TextUtils.isEmpty(configTenantId)) {
            return configTenantId;
        }
        return SPCacheUtil.getString("tenant_id", "");
    }

    @Override
    public Object loadObject(String keyName) {
        return SPCacheUtil.getSharedPreferences().getAll().get(keyName);
    }

    /**
     * 用系统的视频播放器打开
     */
    @Override
    public void viewShortViedeo(Activity mActivity, String shortVideoM3u8) {
        if (mActivity == null || TextUtils.isEmpty(shortVideoM3u8)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = shortVideoM3u8.startsWith("/") ? FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + FileUriHelper.AUTHORITY_SUFFIX, new File(shortVideoM3u8)) : Uri.parse(shortVideoM3u8);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageManager.showMessage("没有可以播放视频的应用");
        }
    }

    @Override
    public void postCatchedException(Throwable e) {
        LogUtil.e(e.getMessage(), e);
        try {
            CrashReport.postCatchedException(e);
        } catch (Throwable t) {
            LogUtil.w(t.getMessage(), t);
        }
    }

    /**
     * H5页面地址对应的目录：本地页面去掉file://，网络页面保留地址；都去掉参数和文件名，如
     * file:///data/js/apps/train/index.html?a=1 得到 /data/js/apps/train
     */
    @Override
    public String urlConverteToLocalPath(String http) {
        if (TextUtils.isEmpty(http)) {
            return null;
        }
        String path = http;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        path = path.substring(0, end);
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        int slash = path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : path;
    }

    // ---------------------------------------------------------------- ViewComm

    @Override
    public void checkShareLaterAction() {
        if (mHostPages != null) {
            mHostPages.checkShareLaterAction();
        }
    }

    @Override
    public void closeCrrentDialog() {
        MessageManager.closeCrrentDialog();
        BasisApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentDialog != null) {
                    try {
                        mCurrentDialog.dismiss();
                    } catch (Exception e) {
                        LogUtil.w(e.getMessage(), e);
                    }
                    mCurrentDialog = null;
                }
            }
        });
    }

    @Override
    public void loadImage(String url, ImageView mDisplayImage, boolean isOval, boolean isRequestNet, boolean showDefImage, int backImageResource, int downImageResource) {
        ImageLoader.instance().displayImage(url, mDisplayImage, isOval, isRequestNet,
                showDefImage ? backImageResource : 0, downImageResource);
    }

    /**
     * 在activity（为空时用前台页面）上显示进度框；cancel为true时可按返回键关闭，关闭时执行runnable
     */
    @Override
    public void showProgressDialog(final Activity activity, final String message, final boolean cancel, final Runnable runnable) {
        BasisApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity page = activity != null ? activity : BaseActivity.getForegroundActivity();
                if (page == null || page.isFinishing()) {
                    return;
                }
                if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
                    mCurrentDialog.dismiss();
                }
                ProgressDialog dialog = new ProgressDialog(page);
                dialog.setMessage(message);
                dialog.setCancelable(cancel);
                dialog.setCanceledOnTouchOutside(false);
                if (runnable != null) {
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            runnable.run();
                        }
                    });
                }
                try {
                    dialog.show();
                    mCurrentDialog = dialog;
                } catch (Exception e) {
                    LogUtil.w(e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void showDialog(final int layoutResId, final String message, final String title, final boolean cancel,
                           final Runnable positiveAction, final String positive,
                           final boolean neutral, final Runnable neutralAction, final String neutralText,
                           final boolean negative) {
        BasisApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = BaseActivity.getForegroundActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
                    mCurrentDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                if (!TextUtils.isEmpty(message)) {
                    builder.setMessage(message);
                }
                if (layoutResId != 0) {
                    builder.setView(layoutResId);
                }
                builder.setCancelable(cancel);
                builder.setPositiveButton(TextUtils.isEmpty(positive) ? "确定" : positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveAction != null) {
                            positiveAction.run();
                        }
                    }
                });
                if (neutral) {
                    builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (neutralAction != null) {
                                neutralAction.run();
                            }
                        }
                    });
                }
                if (negative) {
                    builder.setNegativeButton("取消", null);
                }
                try {
                    mCurrentDialog = builder.show();
                } catch (Exception e) {
                    LogUtil.w(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 从相册选一张图片，结果在activity的onActivityResult中（requestCode）
     */
    @Override
    public void openPhoto(Activity activity, boolean isEditer, boolean isCusut, int miniRation, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            MessageManager.showMessage("没有可以选择图片的应用");
        }
    }

    @Override
    public void openLoginPage(boolean isLogin, boolean isShowClose) {
        if (mHostPages != null) {
            mHostPages.openLoginPage(isLogin, isShowClose);
        } else {
            LogUtil.w("openLoginPage: no host pages set");
        }
    }

    /**
     * 裁剪图片，结果（result_path）在activity的onActivityResult中
     *
     * @param width  输出宽度
     * @param height 输出高度
     */
    @Override
    public void cropImage(Activity activity, int requesCode, String path, int width, int height) {
        ClipImageAcitivity.cropImage(activity, requesCode, path, width, height);
    }

    @Override
    public Context getContext() {
        return BasisApplication.getApplication();
    }

    /**
     * 宿主的分享菜单；宿主没有提供时用系统分享
     */
    @Override
    public void openShareMenu(IShareData shareData) {
        if (shareData == null) {
            return;
        }
        if (mHostPages != null) {
            mHostPages.openShareMenu(shareData);
            return;
        }
        Activity activity = BaseActivity.getForegroundActivity();
        Context context = activity != null ? activity : getContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareData.getShareTitle());
        String text = shareData.getShareDescription();
        if (!TextUtils.isEmpty(shareData.getShareUrl())) {
            text = (TextUtils.isEmpty(text) ? "" : text + " ") + shareData.getShareUrl();
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, shareData.getShareTitle());
        if (activity == null) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            MessageManager.showMessage("没有可以分享的应用");
        }
    }
}
