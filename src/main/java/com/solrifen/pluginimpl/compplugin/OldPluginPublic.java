/*
 * Bridges JavaScript in an H5 page to its hosting Android activity. setPluginProxy must run first,
 * with an activity that implements IUIPluginProxy; it fills mActivity, mUIPluginProxy and
 * systemWebView, and initConfig then installs download and URL-override handlers and the media
 * module's file chooser hook. The @JavascriptInterface methods are called on the web view's bridge
 * thread, so they move view work onto the main thread with runOnUiThread or View.post and answer
 * the page by loading "javascript:callback(...)" URLs into systemWebView. Network, file, photo,
 * upload and location work goes to ModuleCommImpl, MediaModule and the location module, while
 * onActivityResult reloads the page after a child page returns OK and releases a pending file
 * chooser callback otherwise.
 */
package com.solrifen.pluginimpl.compplugin;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.UploadFileItem;
import com.module.basis.comm.publicclazz.UploadFileListener;
import com.module.basis.comm.publicclazz.UploadFileParameter;
import com.solrifen.mampshell.R;
import com.solrifen.pluginimpl.IUIPluginProxy;
import com.belnevia.widget.gallery.PhotoActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.engine.IShouldOverrideUrlLoading;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfigUtils;
import unnamed.FileUriHelper;
import unnamed.MimeTypes;
import unnamed.Md5Utils;
import unnamed.LoadingDialogHelper;

/**
 * Implements IActivityResultHook so that, once registered through setActivityResultHook before
 * startActivityForResult, results of the started activities come back to onActivityResult here.
 */
public class OldPluginPublic implements IActivityResultHook {
    /**
     * Shared-preferences cache key that openToken reads the current token from.
     */
    public static final String TOKEN = "SCC_ST";
    /**
     * Loaded into the page when the confirm button of the dialog from showAlertDialog is pressed,
     * so the page must define a global clickConfirm function.
     */
    public final static String DIALOG_RIGHT_BUTTON_CLICK_URL = "javascript:clickConfirm()";
    /**
     * Key inside the "js" preferences file that getWebViewCookies reads; null comes back when
     * nothing was stored under it.
     */
    public final static String WEBVIEW_COOKIE_SP_LABEL = "webview_cookie_sp_label";
    public static String TAG = "OldPluginPublic ## ";
    /**
     * Request code sent with the location settings intent from initGPS; onActivityResult has no
     * case for it and handles it in its default branch.
     */
    private final static int REQUEST_CODE_GPS = 0x1001;// GPS位置打开标示
    private final static int REQUEST_CODE_OA_SIGN = 0x1003;

    /**
     * Set only by setPluginProxy; until then it is null, and every bridge method that reads the
     * title bar or the web view goes through it.
     */
    public IUIPluginProxy mUIPluginProxy;
    /**
     * The page's web view, taken from the proxy's H5 page parameters; all JavaScript callbacks are
     * delivered by loading URLs into it.
     */
    public SystemWebView systemWebView;
    private String mUrl;
    private String mTitle;
    private Activity mActivity;
    /**
     * Returned by getSignUser when the intent carried a non-empty "signature" extra.
     */
    private String mSignature;// 基础平台用户签名信息
    /**
     * Pending file chooser callback; onActivityResult hands it null and clears it whenever a
     * result is not RESULT_OK.
     */
    public ValueCallback<Uri> mUploadMsg;
    /**
     * Filled lazily from the "callbackparms" intent extra by getCallbackParams and then reused.
     */
    private String mCallbackparms;
    private String signatureForXieXin;// 协信使用的用户签名
    /**
     * Defaults to true when the "is_root_page" extra is missing; pages opened through
     * XiexinOpenNewWebView get false.
     */
    private boolean isRootPage;// 是否为根页面

    /**
     * Both modules are created with the plugin, but each use calls init again with the current
     * activity and this plugin before delegating.
     */
    private MediaModule mMediaModule = new MediaModule();
    private BaiduLocationModule mBaiduLocationModule = new BaiduLocationModule();


    /**
     *
     * @Description 初始化获取当前activity
     *
     * @param activity
     */
    public void setPluginProxy(Activity activity){
        // A null activity leaves every field unset, so later bridge calls would find no proxy or
        // web view.
        if(activity == null){
            return;
        }
        // The cast below needs IUIPluginProxy because the proxy supplies the web view, buttons and
        // title view used throughout.
        if(!(activity instanceof IUIPluginProxy)){
            return;
        }

        mUIPluginProxy = (IUIPluginProxy) activity;
        this.mActivity = activity;
        // Must be a SystemWebView, since initConfig uses its getmCustomViewClient and
        // chromeClient.
        systemWebView = (SystemWebView)mUIPluginProxy.getH5PageParameter().webView;

        // Runs last because initConfig needs mActivity and systemWebView already set.
        initConfig();
    }

    /**
     *
     * @Description 初始化配置
     *
     */
    private void initConfig() {
        // Intent extras are read before any handler is installed.
        getIntentData();

        // Downloads the web view starts are saved into the js app root with no JavaScript
        // callback.
        systemWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The name is guessed from the URL, content-disposition and MIME type, then
                // URL-decoded so a guessed "a%20b.pdf" is saved as "a b.pdf".
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                downLoadFile(url, "", URLDecoder.decode(fileName), "");
            }

        });

        // Link clicks pass through this hook; returning true stops the web view from loading the
        // URL itself.
        systemWebView.getmCustomViewClient().setShouldOverrideUrlLoading(new IShouldOverrideUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                boolean override = false;
                // Lowercasing is used only for the extension test; the original URL is kept for
                // the file name and for intents.
                String preUrl = url.toLowerCase();// 解决地址里面有大写引起的时好时坏问题
                // Image links are downloaded and opened instead of navigated to, so
                // ".../Photo.JPG" matches thanks to the lowercase copy.
                if (preUrl.endsWith(".jpeg") || preUrl.endsWith(".jpg") || preUrl.endsWith(".png")) {
                    override = true;
                    // File name is everything after the last slash, with percent escapes decoded
                    // by Uri.decode.
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    downLoadFile(url, "", Uri.decode(fileName), "");
                } else if (url.startsWith("campusnextins") || url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    override = true;
                    // Handed to the system with ACTION_VIEW; if no app can handle it the exception
                    // is only printed, and true is still returned so the web view does not try to
                    // load it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // False lets the web view load every other URL normally.
                return override;
            }
        });


        // The media module is initialised here so that its file chooser hook can be given to the
        // chrome client in the next step.
        mMediaModule.init(mActivity,this);
        systemWebView.chromeClient.setFileChooserHook(mMediaModule.getFileChooserHook());
    }

    /**
     *
     * @Description 获取传递参数值
     *
     */
    public void getIntentData() {
        // Reads the "html", "titletext", "signature" and "signatureForXieXin" extras; a missing
        // string extra leaves the field null.
        mUrl = mActivity.getIntent().getStringExtra("html");
        mTitle = mActivity.getIntent().getStringExtra("titletext");
        mSignature = mActivity.getIntent().getStringExtra("signature");
        signatureForXieXin = mActivity.getIntent().getStringExtra("signatureForXieXin");
        isRootPage = mActivity.getIntent().getBooleanExtra("is_root_page", true);
    }

    /**
     *
     * @Description 获取当前用户实体信息
     *
     */
    @JavascriptInterface
    public String getUserInfo() {
        // The cached user info is stored encoded, so it is passed through Des3.decode first; any
        // decoding failure makes the method return "".
        String userJsonInfo = ModuleCommImpl.getInstance().loadSpCache("login_userinfo", String.class, "");
        if(!TextUtils.isEmpty(userJsonInfo)){
            // 个人信息加密保存（见 UserProtocol.getUserProfile）
            try {
                userJsonInfo = Des3.decode(userJsonInfo);
            } catch (Exception e) {
                return "";
            }
            // The decoded JSON is mapped onto LoginUserInfo and then copied into the field names
            // the page expects.
            LoginUserInfo userInfo = ModuleCommImpl.getInstance().parseObject(userJsonInfo, LoginUserInfo.class);
            JSONObject client = new JSONObject();
            try {
                client.put("userId", userInfo.studentNo);
                client.put("name",userInfo.name);
                // With org.json, putting a null value removes the key, so userDept, userClass and
                // phone are absent from the returned JSON.
                client.put("userDept",null);
                client.put("userClass",null);
                // Gender maps to "1"/男 when empty or equal to "male" in any case, and to "2"/女 for
                // any other value, so "Female" gives "2".
                client.put("sexCode",!TextUtils.isEmpty(userInfo.gender)&&!userInfo.gender.equalsIgnoreCase("male")?"2":"1");
                client.put("sexName",!TextUtils.isEmpty(userInfo.gender)&&!userInfo.gender.equalsIgnoreCase("male")?"女":"男");
                client.put("userType",userInfo.userSrcType);
                client.put("userTypeStr",userInfo.userRole);
                client.put("phone",null);
                return client.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also reached when nothing is cached or building the JSON throws.
        return "";
    }

    /**
     * Request code used by XiexinOpenNewWebView; onActivityResult reloads the page when a child
     * started with it returns RESULT_OK.
     */
    private final int XIEXIN_NEW_WEB = 0x67;

    /**
     *
     * @Description 左侧按钮返回上一页
     *
     */
    @JavascriptInterface
    public void setLeftBtnGoHistory() {

        // Replaces the back button's click handler: it walks back through web history while
        // possible and otherwise lets the activity handle back.
        final Button backBtn = mUIPluginProxy.getH5PageParameter().backButton;
        final Button closeBtn = mUIPluginProxy.getH5PageParameter().closeButton;
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (systemWebView != null && systemWebView.canGoBack()) {
                    systemWebView.goBack();
                    // After an in-page back step the close button is shown, giving a way to leave
                    // the whole page at once.
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    /**
     *
     * @Description 右侧按钮显示or隐藏
     *
     * @param isVisible
     */
    @JavascriptInterface
    public void setRightBtnVisible(final boolean isVisible) {
        final Button rightBtn1 = mUIPluginProxy.getH5PageParameter().rightButton1;
        // Posted to the button because the bridge thread must not change views directly.
        rightBtn1.post(new Runnable() {

            @Override
            public void run() {
                if (isVisible) {
                    rightBtn1.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the hidden button takes no room in the title
                    // bar.
                    rightBtn1.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     *
     * @Description 设置右侧按钮名称
     *
     * @param text
     */
    @JavascriptInterface
    public void setRightBtnText(final String text) {
        final Button rightBtn1 = mUIPluginProxy.getH5PageParameter().rightButton1;
        rightBtn1.post(new Runnable() {
            @Override
            public void run() {
                rightBtn1.setText(text);
            }
        });
    }

    /**
     *
     * @Description 设置右键按钮背景
     *
     * @param imgSrc
     */
    @JavascriptInterface
    public void setRightBtnImage(String imgSrc) {
        // The image path is relative to the js app directory; "img/share.png" becomes
        // "<jsAppPath>/img/share.png".
        final String imgSDPath = ModuleCommImpl.getInstance().getFileJsAppPath() + "/" + imgSrc;
        if (ModuleCommImpl.getInstance().isDebug()) {
            ModuleCommImpl.getInstance().i(TAG + imgSDPath);
        }
        final Button rightBtn1 = mUIPluginProxy.getH5PageParameter().rightButton1;
        rightBtn1.post(new Runnable() {

            @Override
            public void run() {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(imgSDPath);
                    BitmapDrawable backgroundDrawable = new BitmapDrawable(mActivity.getApplication().getResources(), bitmap);
                    rightBtn1.setBackgroundDrawable(backgroundDrawable);
                } catch (Exception e) {
                    if (ModuleCommImpl.getInstance().isDebug()) {
                        Log.e(TAG, "e--->" + e.getMessage());
                    }
                }
            }
        });

    }

    /**
     *
     * @Description 设置进度条显示或隐藏
     *
     * @param b
     */
    @JavascriptInterface
    public void setProgressBar(boolean b) {
        // Accepted so pages that call it keep working, but it does nothing.
        return;
    }

    /**
     *
     * @Description 打开协同组件页面
     *
     * @param url server:http://.../...
     * @param titletype
     * @param titletext
     */
    @JavascriptInterface
    public void openWebView(String url, final int titletype, String titletext) {
        if (url.startsWith("res:")) {
            String[] urlvalueprefix = url.split("res:");
            url = "file://" + ModuleCommImpl.getInstance().getFileJsAppPath() + "/" + urlvalueprefix[1];
        } else if (url.startsWith("server:")) {
            url = url.substring("server:".length());
        } else if (!url.startsWith("http:") && !url.startsWith("https:")) {// url不是以server，res或者http开头
            url = "file://" + ModuleCommImpl.getInstance().getFileJsAppPath() + "/" + url;
        }
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "jsURL: " + url);
        }
        if (url.contains("?")) {
            String[] urls_split = url.split("\\?");
            url = urls_split[0];
        }
        openNewBrowsePage(url, titletext);
    }

    /**
     *
     * @Description 打开新页面
     *
     * @param url
     * @param title
     */
    private void openNewBrowsePage(final String url, final String title) {
        // Starts another instance of the current activity class, passing the target under the
        // "url" and "title" extras.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    Intent mIntent = new Intent(mActivity, mActivity.getClass());
                    mIntent.putExtra("url", url);
                    mIntent.putExtra("title", title);
                    mActivity.startActivity(mIntent);
                }
            }
        });
    }

    /**
     *
     * @Description 获取回调参数值，调用openwebview
     *
     */
    @JavascriptInterface
    public String getCallbackParams() {
        // Read from the intent on the first call and cached; if the extra is absent it stays empty
        // and is read again next time.
        if (TextUtils.isEmpty(mCallbackparms))
            try {
                mCallbackparms = mActivity.getIntent().getStringExtra("callbackparms");
            } catch (Exception e) {
                Log.e(TAG, "e--->" + e.getMessage());
            }
        return mCallbackparms;
    }

    /**
     *
     * @Description 设置标题内容
     *
     * @param title
     */
    @JavascriptInterface
    public void setTitleTxt(final String title) {
        final TextView titleView = mUIPluginProxy.getH5PageParameter().titleView;
        titleView.post(new Runnable() {

            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    /**
     *
     * @Description 获取服务器地址
     *
     */
    @JavascriptInterface
    public String getServerUrl() {
        // Shared static field on ModuleCommImpl; getJsonByGet prefixes relative URLs with it.
        return ModuleCommImpl.mOldPublicJsServerUrl;
    }

    /**
     *
     * @Description 显示提示框
     *
     * @param text
     */
    @JavascriptInterface
    public void showToast(final String text) {

        // Toasts need the main thread, so this is safe to call from the bridge thread and from the
        // worker threads used elsewhere here.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *
     * @Description GET获取数据
     *
     * @param url
     * @param jscallback
     * @param methodtype 请求方式：get或post
     */
    @JavascriptInterface
    public void getJsonByGet(String url, final String jscallback, String methodtype) {
        // Only the first four characters are tested, so both http and https URLs are kept while
        // "/api/list" becomes getServerUrl() + "/api/list".
        if (!url.substring(0, 4).equals("http")) {
            url = getServerUrl() + url;
        }

        Log.e(TAG, "getJsonByGet: " + url);
        // Only "get" and "post", in any case, send a request; any other method value just shows
        // the no-network toast.
        if (methodtype.equalsIgnoreCase("post") || methodtype.equalsIgnoreCase("get")) {
            // The request runs synchronously on the calling bridge thread; the first element of
            // the returned array is taken as the response body.
            Object[] response = ModuleCommImpl.getInstance().requestNetwork(methodtype, url, null, null);
            // A null response reaches the page as the literal null, giving "javascript:cb(null)";
            // otherwise the body is inserted unquoted, so JSON text arrives as a JavaScript
            // object.
            final String resultJson = response == null ? null : (String) response[0];
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (jscallback != null && systemWebView != null) {
                        systemWebView.loadUrl("javascript:" + jscallback + "(" + resultJson + ")");
                    }
                }
            });
        } else {

            // showToast posts to the main thread again, so the outer runOnUiThread only adds one
            // extra hop.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToast(mActivity.getString(R.string.err_nonetwork));
                }
            });
        }
    }

    /**
     *
     * @Description 调用系统拨打电话、发送短信、发送邮件功能
     *
     * @param url
     */
    @JavascriptInterface
    public void callSystemAbility(String url) {
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "callSystemAbility url : " + url);
        }
        // A null URL is ignored; schemes other than tel:, sms: and mailto: are ignored too.
        if (url == null) {
            return;
        }
        // Each branch takes the text after its prefix; "tel:123" opens the dialer with the number
        // filled in through ACTION_DIAL, without placing the call.
        if (url.startsWith("tel:")) {// 拨打电话
            String number = url.split("tel:")[1];
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            mActivity.startActivity(intent);
        } else if (url.startsWith("sms:")) {// 发送短信
            // The sms: prefix is rewritten to smsto: because ACTION_SENDTO is used to open a
            // messaging app.
            Uri smsToUri = Uri.parse("smsto:" + url.split("sms:")[1]);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            mActivity.startActivity(intent);
        } else if (url.startsWith("mailto:")) {// 发送邮件
            Uri smsToUri = Uri.parse("mailto:" + url.split("mailto:")[1]);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            mActivity.startActivity(intent);
        }
    }

    /**
     *
     * @Description 是否有网络连接
     *
     */
    @JavascriptInterface
    public boolean checkInternetConnected() {
        // Delegates to the UI plugin implementation owned by the hosting activity.
        return mUIPluginProxy.getUIPluginImpl().isNet();
    }

    /**
     *
     * @Description 拍照
     *
     * @param callbackfun
     * @param mode
     */
    @JavascriptInterface
    public void callSysCamera(String callbackfun, int mode) {
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "callSysCamera : " + callbackfun + " flag : " + mode);
        }
        // Re-initialised on every call so the module works with the current activity and reports
        // back through this plugin.
        mMediaModule.init(mActivity,this);
        mMediaModule.callbackjs = callbackfun;
        // Reset before the mode check so a previous mode 2 call does not leave compression
        // switched on.
        mMediaModule.isCompress = false;
        // Mode 0 takes a plain photo, 1 uses the avatar flag, 2 compresses the result, and any
        // other value behaves like 0.
        if (mode == 0) {
            mMediaModule.doCamera();
        } else if (mode == 1) {
            mMediaModule.doCamera(MediaModule.FLAG_IMAGE_AVATAR);
        } else if (mode == 2) {
            mMediaModule.isCompress = true;
            mMediaModule.doCamera();
        } else {
            mMediaModule.doCamera();
        }
    }

    /**
     *
     * @Description 照片库选择图片
     *
     * @param callbackfun
     * @param mode
     */
    @JavascriptInterface
    public void callSysAlbum(String callbackfun, int mode) {
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "callSysAlbum : " + callbackfun + " flag : " + mode);
        }
        // Same mode handling as callSysCamera, but picking from the gallery instead of the camera.
        mMediaModule.init(mActivity,this);
        mMediaModule.callbackjs = callbackfun;
        mMediaModule.isCompress = false;
        if (mode == 0) {
            mMediaModule.doGallery();
        } else if (mode == 1) {
            mMediaModule.doGallery(MediaModule.FLAG_IMAGE_AVATAR);
        } else if (mode == 2) {
            mMediaModule.isCompress = true;
            mMediaModule.doGallery();
        } else {
            mMediaModule.doGallery();
        }
    }

    /**
     * set js传递的值
     *
     * @param key
     * @param value
     */
    @JavascriptInterface
    public void setKeyValue(String key, String value) {
        // The private "js" preferences file is shared with getKeyValue, goBack, refreshPrevPage
        // and getWebViewCookies; commit writes synchronously before returning.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("js", Context.MODE_PRIVATE); // 私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
        editor.putString(key, value);

        editor.commit();// 提交修改
    }

    /**
     * get js传递的值，在js里获取
     *
     * @param key
     * @return value
     */
    @JavascriptInterface
    public String getKeyValue(String key) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("js", Context.MODE_PRIVATE);

        // Missing keys come back as "" rather than null.
        return sharedPreferences.getString(key, "");
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void goBack() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("js", Context.MODE_PRIVATE); // 私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
        // Writes the same pageChangeFlag as refreshPrevPage before closing, so whatever reads that
        // flag sees the change.
        editor.putString("pageChangeFlag", "1");

        editor.commit();// 提交修改
        // Leaves through onBackPressed, so the activity's own back handling still applies.
        mActivity.onBackPressed();
    }

    /**
     * JavaScript-facing overload; it moves to the main thread because the five-argument version
     * shows toasts and a progress dialog.
     */
    @JavascriptInterface
    public void downLoadFile(final String url, final String filePath, final String fileName, final String jscallback) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                downLoadFile(url, filePath, fileName, jscallback, "");
            }
        });
    }

    /**
     * 扫描二维码
     *
     * @param jscallback
     */
    @JavascriptInterface
    public void twoDimension(final String jscallback) {
        // The callback is stored on the module and also passed to twoDimension, which is started
        // on the main thread.
        mMediaModule.init(mActivity,this);
        mMediaModule.callbackjs = jscallback;
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mMediaModule.twoDimension(jscallback);
            }
        });
    }

    /**
     * Kept as a no-op entry point for pages that call it.
     */
    @JavascriptInterface
    public void gotoRootDetail() {
        return;
    }

    /**
     * Kept as a no-op entry point for pages that call it.
     */
    @JavascriptInterface
    public void setCancelProgressBar(boolean b) {
        return;
    }

    private String getResouceString(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * 下载文件
     *
     * @param url      地址
     * @param dirPath  保存目录（相对于js应用目录）
     * @param fileName 保存文件名
     * @param callback 下载完成后的js回调
     * @param extend   未使用
     */
    public void downLoadFile(final String url, final String dirPath, final String fileName, final String callback, String extend) {
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "downLoadFile url: " + url);
        }
        // Files go to the js app root, or to dirPath beneath it when one is given.
        String targetDir = "";
        if (!TextUtils.isEmpty(dirPath)) {
            targetDir = ModuleCommImpl.getInstance().getFileJsAppPath() + "/" + dirPath;
        } else {
            targetDir = ModuleCommImpl.getInstance().getFileJsAppPath();
        }

        File file = new File(targetDir);
        try {
            // Canonical paths keep the target inside the js app directory: with base "/data/app",
            // dirPath "../x" resolves outside and is refused, and the separator check also refuses
            // a sibling such as "/data/appX".
            String basePath = new File(ModuleCommImpl.getInstance().getFileJsAppPath()).getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                Toast.makeText(mActivity, "无法创建文件，下载失败！", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (IOException e) {
            Toast.makeText(mActivity, "无法创建文件，下载失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The target directory is created when missing; failure to create it aborts with a toast.
        if (!file.exists() && !file.mkdirs()) {
            Toast.makeText(mActivity, "无法创建文件，下载失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Prefixing the first 8 hex characters of the URL's MD5 keeps files of the same name from
        // different URLs apart and maps each URL to one file, for example "a1b2c3d4_report.pdf".
        final String saveFileName = Md5Utils.md5Text(url).substring(0, 8) + "_" + fileName;
        final String saveFile = targetDir + File.separator + saveFileName;

        final File savedFile = new File(saveFile);
        // A non-empty file already saved for this URL is opened directly with no network request;
        // closeCrrentDialog still runs so any open dialog is dismissed.
        if (savedFile.exists() && savedFile.length() > 0) {
            openFile(mActivity, savedFile);
            ModuleCommImpl.getInstance().closeCrrentDialog();
        } else {
            // A progress dialog is shown on the main thread while the download itself runs on a
            // worker thread through runThread.
            ModuleCommImpl.getInstance().showProgressDialog(mActivity, mActivity.getString(R.string.public_data_upload), false, null);
            ModuleCommImpl.getInstance().runThread(new Runnable() {
                @Override
                public void run() {
                    ModuleCommImpl.getInstance().download(url, saveFile, new DownloadSuccess() {
                        @Override
                        public void success(String savePath) {
                            // Opens the precomputed savedFile, then closes the dialog before
                            // calling back to the page.
                            openFile(mActivity, savedFile);
                            ModuleCommImpl.getInstance().closeCrrentDialog();
                            // Pages that pass JavaScript undefined send the string "undefined", so
                            // that value is treated the same as no callback.
                            if (!TextUtils.isEmpty(callback) && !"undefined".equals(callback)) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The saved path is passed as a single-quoted string, for
                                        // example cb('<dir>/a1b2c3d4_report.pdf').
                                        systemWebView.loadUrl("javascript:" + callback + "('" + saveFile + "')");
                                    }
                                });
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // On failure the dialog is closed and a download error toast is shown;
                            // the page's callback is not called.
                            ModuleCommImpl.getInstance().closeCrrentDialog();
                            showToast(getResouceString(R.string.public_download_err));
                        }
                    });
                }
            });
        }
    }

    /**
     * 打开文件
     *
     * @param file
     */
    private void openFile(Activity act, File file) {
        // Without a MIME type guessed for the file, nothing is launched and an open-error toast
        // appears instead.
        String mime = MimeTypes.getMimeType(file, null);
        if (mime != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The read grant lets the viewer app open the content URI from FileProvider, whose
            // authority is the package name plus FileUriHelper.AUTHORITY_SUFFIX.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(act, act.getPackageName() + FileUriHelper.AUTHORITY_SUFFIX, file), mime);
            try {
                // A missing viewer app or a FileProvider failure inside the launch ends in the
                // same open-error toast.
                act.startActivity(intent);
            } catch (Exception e) {
                showToast(getResouceString(R.string.public_open_err));
            }
        } else {
            showToast(getResouceString(R.string.public_open_err));
        }
    }

    private void showNetworkerrorLayout() {

        // Only a toast; no error layout is shown.
        showToast(getResouceString(R.string.exception_no_network));

    }

    /**
     * js send alert message
     */
    @JavascriptInterface
    public void showAlert() {
        // Replaces the web view's WebViewClient with this anonymous client on the main thread; its
        // URL rules repeat those installed in initConfig.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        systemWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override = false;
                String preUrl = url.toLowerCase();// 解决地址里面有大写引起的时好时坏问题
                // Same image rule as initConfig: image links are downloaded and opened instead of
                // loaded.
                if (preUrl.endsWith(".jpeg") || preUrl.endsWith(".jpg") || preUrl.endsWith(".png")) {

                    override = true;
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    downLoadFile(url, "", Uri.decode(fileName), "");
                } else if (url.startsWith("campusnextins") || url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    override = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // All other URLs get the base WebViewClient behaviour.
                    override = super.shouldOverrideUrlLoading(view, url);
                }
                return override;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                if (ModuleCommImpl.getInstance().isDebug()) {
                    Log.d(TAG, " onPageFinished --> url: " + url);
                }
                // The title bar is filled with the document title only when nothing has set it
                // yet.
                TextView titleView = mUIPluginProxy.getH5PageParameter().titleView;
                if (TextUtils.isEmpty(titleView.getText())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                if (ModuleCommImpl.getInstance().isDebug()) {
                    Log.d(TAG, " onPageStarted --> url: " + url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (ModuleCommImpl.getInstance().isDebug()) {
                    Log.d(TAG, " onReceivedSslError --> error: " + error.toString());
                }
                // Any SSL error cancels the load instead of proceeding with the page.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every load error shows the no-network toast before the default handling runs.
                showNetworkerrorLayout();

                super.onReceivedError(view, errorCode, description, failingUrl);
                if (ModuleCommImpl.getInstance().isDebug()) {
                    Log.d(TAG, " onReceivedError --> errorCode: " + errorCode);
                }
            }
        });
            }
        });
    }

    /**
     * 以Toast显示消息
     *
     * @param msg
     */
    @JavascriptInterface
    public void alert(String msg) {
        // Same as showToast, under the name pages use.
        showToast(msg);
    }

    @JavascriptInterface
    public String getUuid() {
        String uuid = null;
        TelephonyManager tm = (TelephonyManager) mActivity.getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Any exception, such as a missing phone permission, is logged and null is returned.
            uuid = tm.getDeviceId();
        } catch (Exception e) {
            Log.i("error", e.getMessage());
        }
        return uuid;

    }

    /**
     * 打开系统浏览器打开新建网页
     *
     * @param suri
     */
    @JavascriptInterface
    public void toSysBrowser(String suri) {
        // Null or empty addresses are ignored; anything else is opened with ACTION_VIEW in
        // whatever app handles it.
        if (suri == null || suri.equals("")) {
            return;
        }
        Uri uri = Uri.parse(suri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Queries the DATA column of the given content URI and returns the value in its first row.
        Cursor cursor = mActivity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 初始化GPS
     *
     * @return GPS是否已开启
     */
    private boolean initGPS() {
        boolean GPSflag = true;
        // 检查是否进入GPS位置页面
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // When the GPS provider is off the user is sent to location settings and false is
        // returned, so the caller stops and the page has to ask again afterwards.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // 判断GPS模块是否开启，如果没有则开启
            showToast("打开GPS");
            GPSflag = false;
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The hook is registered before starting the settings screen so its result is routed
            // to onActivityResult here.
            mUIPluginProxy.getUIPluginImpl().setActivityResultHook(this);
            mActivity.startActivityForResult(intent, REQUEST_CODE_GPS);
        }

        return GPSflag;
    }

    /**
     * 获取经纬度
     *
     * @param callback
     */
    @JavascriptInterface
    public void getXY(final String callback) {
        // GPS must be enabled to continue, although the position is then read from the network
        // provider's last known fix.
        if (!initGPS()) {
            return;
        }
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); // 通过网络获取经纬度
        if (location == null) {
            // With no cached network fix the location module performs a fresh fix and answers the
            // same callback.
            getMyLocation(callback);
        } else {
            float accuracy = location.getAccuracy(); // 获取精确位置
            final String x = location.getLongitude() + ""; // 获取经度
            final String y = location.getLatitude() + "";
            Log.v("locationXY", x + "____" + y);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Longitude comes first, then latitude, both as quoted strings:
                    // cb('116.3','39.9').
                    systemWebView.loadUrl("javascript:" + callback + "('" + x + "','" + y + "')");
                }
            });
        }

    }

    /**
     * 定位一次并回调
     *
     * @param callback
     */

    @JavascriptInterface
    public void getMyLocation(String callback) {
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "getMyLocation-----------> ");
        }
        // Initialised on each call so the module uses the current activity and this plugin.
        mBaiduLocationModule.init(mActivity,this);
        mBaiduLocationModule.getMyLocation(callback);
    }

    /**
     * 开始定位
     */
    @JavascriptInterface
    public void startMyLocation() {
        // No init call here, so the module uses the activity given by an earlier getMyLocation,
        // getCityName or map call.
        mBaiduLocationModule.startMyLocation();
    }

    /**
     *
     * @Description 显示提示框
     *
     * @param title
     * @param message
     */
    @JavascriptInterface
    public void showAlertDialog(String title, String message) {
        // The confirm button labelled 确定 loads DIALOG_RIGHT_BUTTON_CLICK_URL, handing control back
        // to the page's clickConfirm.
        ModuleCommImpl.getInstance().showDialog(0, title, message, true, new Runnable() {
            @Override
            public void run() {
                systemWebView.loadUrl(DIALOG_RIGHT_BUTTON_CLICK_URL);
            }
        },"确定",false,null,null,true);
    }


    /**
     * 获取当前登录用户名
     */
    @JavascriptInterface
    public String getUserName() {
        // The stored name is decoded only when the "login_username_des" flag is true; if decoding
        // fails, the stored value is returned unchanged.
        String account = ModuleCommImpl.getInstance().loadSpCache("login_username", String.class, "");
        // 与 getPassword 相同：存的是加密后的用户名
        if (ModuleCommImpl.getInstance().loadSpCache("login_username_des", boolean.class, false)) {
            try {
                account = Des3.decode(account);
            } catch (Exception e) {

            }
        }
        return account;
    }

    /**
     * 获取当前登录用户密码
     */
    @JavascriptInterface
    public String getPassword() {
        // Password follows the same rule, keyed on "login_password_des"; a decoding failure
        // returns the stored value.
        String psw = ModuleCommImpl.getInstance().loadSpCache("login_password", String.class, "");
        boolean isDes = ModuleCommImpl.getInstance().loadSpCache("login_password_des",boolean.class,false);
        if(isDes){
            try {
                psw = Des3.decode(psw);
            }catch (Exception e){

            }
        }
        return psw;
    }

    /**
     * 获取json数据
     *
     * @param url
     * @param callback
     * @param postJson
     */
    @JavascriptInterface
    public void getJsonByPost(String url, final String callback, String postJson) {
        Map<String, String> param = new HashMap<String, String>();
        JSONObject jsonObject = null;
        try {
            // Unparseable postJson leaves jsonObject null, which is replaced by an empty object
            // below so the request still goes out with no parameters.
            jsonObject = new JSONObject(postJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each top-level value becomes a string form field; nested values keep their JSON text, so
        // {"a":1,"b":{"c":2}} sends a="1" and b="{\"c\":2}".
        Iterator it = jsonObject.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = jsonObject.optString(key);
            param.put(key, value);
        }

        String newURL = url.toString().replace(" ", "");

        // Runs synchronously on the bridge thread, like getJsonByGet.
        Object[] response = ModuleCommImpl.getInstance().requestNetwork("post", newURL, null, param);
        final String resultJson = response == null ? null : (String) response[0];

        // Empty or failed responses never reach the callback, unlike getJsonByGet, which passes
        // null.
        if (!TextUtils.isEmpty(resultJson)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && systemWebView != null) {
                        systemWebView.loadUrl("javascript:" + callback + "(" + resultJson + ")");
                    }
                }
            });
        }

    }

    /**
     * 表示重新加载上一页
     */
    @JavascriptInterface
    public void refreshPrevPage() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("js", Context.MODE_PRIVATE); // 私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
        // Sets the same flag as goBack but leaves the current page open.
        editor.putString("pageChangeFlag", "1");

        editor.commit();// 提交修改
    }

    /**
     * 获取城市名称
     *
     * @param callbackfun
     */
    @JavascriptInterface
    public void getCityName(final String callbackfun) {
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "getCityCode-----------> ");
        }
        mBaiduLocationModule.init(mActivity,this);
        // The location module looks up the city name and answers the named callback itself.
        mBaiduLocationModule.getCityName(callbackfun);
    }



    /**
     * 获取文件上传地址
     */
    public String getFsUrl(){
       // Upload endpoint is the configured "fsUrl" with "/api/upload" appended, giving
       // "<fsUrl>/api/upload".
       String fsUrl = ConfigUtils.getConfig(mActivity,"fsUrl");
       fsUrl += "/api/upload";
       return fsUrl;
    }

    /**
     *
     * @Description 上传图片到服务器
     *
     * @param imglist
     * @param callback
     */
    @JavascriptInterface
    public void uploadPhoto(final String[] imglist, final String callback) {
        // A null list is ignored, with no dialog and no callback.
        if (imglist != null) {
            // A one-element array lets the anonymous listener append to the accumulated result
            // string.
            final String[] pictureId = {""};
            ModuleCommImpl.getInstance().showProgressDialog(mActivity,"上传中...",false,null);
            // The bare "fsUrl" value, without "/api/upload", is the base for the image URLs handed
            // back to the page.
            final String fsUrl = ConfigUtils.getConfig(mActivity,"fsUrl");
            UploadFileParameter uploadFileParameter = new UploadFileParameter();
            uploadFileParameter.url = getFsUrl();
            uploadFileParameter.fileType = 1;
            List<UploadFileItem> uploadFileItems = new ArrayList<UploadFileItem>(imglist.length);
            for (String image : imglist) {
                UploadFileItem uploadFileItem = new UploadFileItem(null, image);
                uploadFileItems.add(uploadFileItem);
            }
            uploadFileParameter.files = uploadFileItems;

            Map<String, String> header = new HashMap<String, String>(1);
            // The "cview-img" business key sent here is the same path segment used in the URLs
            // returned to the page.
            header.put("bizKey", "cview-img");
            uploadFileParameter.header = header;

            uploadFileParameter.uploadFileListener = new UploadFileListener() {
                @Override
                public void onProgress(long current, long total) {

                }

                @Override
                public void result(boolean success, String json, String error) {
                    if (success) {
                       UploadEntity entity =  ModuleCommImpl.getInstance().parseObject(json,UploadEntity.class);

                        if(entity!=null){
                            // Each successful result appends "<fsUrl>/cview-img/<id>@" to the
                            // accumulated string.
                            pictureId[0] = pictureId[0]+fsUrl+"/"+"cview-img"+"/"+entity.getId()+"@";
                        }

                        // Split drops the trailing empty piece, so the count equals the number of
                        // appended URLs; with two images the first result gives 1 and waits, the
                        // second gives 2 and fires the callback.
                        String[] arraypicid = pictureId[0].split("@");
                        if (imglist.length <= arraypicid.length) {
                            LoadingDialogHelper.dismissProgress();
                            systemWebView.post(new Runnable() {

                                @Override
                                public void run() {
                                    // The page receives every URL joined by '@', including the
                                    // trailing '@'.
                                    systemWebView.loadUrl("javascript:" + callback + "('" + pictureId[0] + "')");
                                }
                            });
                        }
                    }
                    // The progress dialog is closed after every result, whether or not it
                    // succeeded.
                    ModuleCommImpl.getInstance().closeCrrentDialog();

                }
            };

            ModuleCommImpl.getInstance().upload(uploadFileParameter);
        }
    }

    /**
     * 获取加密后的用户名
     */
    @JavascriptInterface
    public String getDesUserName() {
        String result = null;
        try {
            // Encodes the possibly decoded user name from getUserName; any failure yields null.
            result = Des3.encode(getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取加密后的密码
     */
    @JavascriptInterface
    public String getDesPassword() {
        String result = null;
        try {
            // Encodes the possibly decoded password from getPassword; any failure yields null.
            result = Des3.encode(getPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取应用启动cookies
     *
     * @param ctx
     */
    @SuppressWarnings("static-access")
    public String getWebViewCookies(Context ctx) {
        // Reads from the same "js" preferences file as getKeyValue, but returns null rather than
        // "" when nothing is stored.
        SharedPreferences sp = ctx.getSharedPreferences("js", ctx.MODE_APPEND);
        String cookie = sp.getString(WEBVIEW_COOKIE_SP_LABEL, null);
        return cookie;
    }

    /**
     * 获取当前用户Cookies
     */
    @JavascriptInterface
    public String getCookie() {
        return getWebViewCookies(mActivity);
    }

    /**
     * 获取当前用户token
     */
    @JavascriptInterface
    public String openToken() {
        // Empty string when no token has been cached under TOKEN.
        String token = ModuleCommImpl.getInstance().loadSpCache(TOKEN,String.class,"");
        if(ModuleCommImpl.getInstance().isDebug()){
            Log.d(TAG,"openToken--> "+token);
        }
        return token;
    }

    /**
     * 地图路线
     *
     * @param lineFrom
     * @param lineTo
     */
    @JavascriptInterface
    public void mapNavigation(String lineFrom, String lineTo) {
        mBaiduLocationModule.init(mActivity,this);
        // Initialises the location module with the current activity, then passes both endpoints on
        // unchanged.
        mBaiduLocationModule.mapNavigation(lineFrom, lineTo);
    }

    /**
     * 导航
     *
     * @param lineFrom
     * @param lineTo
     */
    @JavascriptInterface
    public void naviNavigation(String lineFrom, String lineTo) {
        mBaiduLocationModule.init(mActivity,this);
        // Initialises the location module with the current activity, then passes both endpoints on
        // unchanged.
        mBaiduLocationModule.naviNavigation(lineFrom, lineTo);
    }

    /**
     * 地图上显示标注点
     *
     * @param markers
     */
    @JavascriptInterface
    public void mapShowAnnotations(String[] markers) {
        mBaiduLocationModule.init(mActivity,this);
        // Initialises the location module with the current activity, then passes the marker
        // strings on unchanged.
        mBaiduLocationModule.mapShowAnnotations(markers);
    }

    /**
     * 获取基础运维返回的签名信息
     */
    @JavascriptInterface
    public String getSignUser() {

        // The intent's signature wins; otherwise the "signature" field of the decoded cached user
        // info is used, and "" is returned when neither yields one.
        if (TextUtils.isEmpty(mSignature)) {
            String jsonData = ModuleCommImpl.getInstance().loadSpCache("login_userinfo", String.class, "");
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    JSONObject clientSelf = new JSONObject(Des3.decode(jsonData));
                    return clientSelf.optString("signature");
                } catch (Exception e) {
                    if (ModuleCommImpl.getInstance().isDebug()) {
                        Log.d(TAG, "e--> " + e.getMessage());
                    }
                }
            }
            return "";
        }

        return mSignature;
    }

    /**
     * 设置左键按钮图片
     */
    @JavascriptInterface
    public void setBackClose() {
        final Button backBtn = mUIPluginProxy.getH5PageParameter().backButton;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Swaps the back button's background to the close image; its click behaviour is
                // left unchanged.
                backBtn.setBackgroundResource(R.drawable.com_tit_bt_close);
            }
        });
    }

    /**
     * 签章H5页面
     *
     * @param callfunname
     */
    @JavascriptInterface
    public void signDoc(String callfunname) {
        // Only logs the callback name; the page gets no reply.
        Log.d(TAG, "signDoc--> " + callfunname);
    }

    /**
     *
     * @Description 打开附件
     *
     * @param url
     * @param name
     * @param type
     */
    @JavascriptInterface
    public void openAttachment(final String url, final String name, final String type) {
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "openAttachment--> " + type + " name:" + name);
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same download-then-open path as downLoadFile, saved in the js app root with no
                // JavaScript callback.
                downLoadFile(url, "", name, "", type);
            }
        });
    }

    /**
     *
     * @Description 获取当前登录人的账号
     *
     */
    @JavascriptInterface
    public String getLoginAccount() {
        // Falls back to "" when nothing is cached or decoding and parsing fail; otherwise returns
        // the "studentNo" field.
        String idno = "";
        String userJsonInfo = ModuleCommImpl.getInstance().loadSpCache("login_userinfo", String.class, "");
        if(!TextUtils.isEmpty(userJsonInfo)){
            try {
                JSONObject clientSelf = new JSONObject(Des3.decode(userJsonInfo));
                idno = clientSelf.optString("studentNo");

            } catch (Exception e) {
                if (ModuleCommImpl.getInstance().isDebug()) {
                    Log.d(TAG, "e--> " + e.getMessage());
                }
            }
        }
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "getLoginAccount--> " + idno);
        }
        return idno;
    }

    /**
     * 获取设备型号
     */
    @JavascriptInterface
    public String getDeviceName() {
        // Device model string reported by the platform.
        return Build.MODEL;
    }

    /**
     * 三重加密
     *
     * @param Value
     */
    @JavascriptInterface
    public String des3Encode(String Value) {
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "des3Encode...");
        }
        String result = null;
        try {
            // Any encoding failure is printed and null is returned to the page.
            result = Des3.encode(Value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 三重解密
     *
     * @param originalValue
     */
    @JavascriptInterface
    public String des3Decode(String originalValue) {
        if (ModuleCommImpl.getInstance().isDebug()) {
            Log.d(TAG, "des3Decode...");
        }
        String result = null;
        try {
            // Any decoding failure is printed and null is returned to the page.
            result = Des3.decode(originalValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断是否需要调用分享
     */
    @JavascriptInterface
    public boolean isShare() {
        Log.d(TAG, "isShare...");
        // Always false; share itself only logs.
        return false;
    }

    /**
     * 分享
     *
     * @param title
     * @param body      分享内容
     * @param image     分享图标
     * @param targetUrl 分享链接
     */
    @JavascriptInterface
    public void share(String title, String body, String image, final String targetUrl) {
        Log.d(TAG, "share...");
    }


    /**
     *
     * @Description 设置标题栏内容
     *
     * @param title
     * @param leftDisplay
     * @param rightDisplay
     */

    @JavascriptInterface
    public void setTitle(String title, final boolean leftDisplay, final boolean rightDisplay) {
        // Both calls post their own view work, so all three title bar updates reach the main
        // thread in this order.
        setTitleTxt(title);
        setRightBtnVisible(rightDisplay);
        final Button backBtn = mUIPluginProxy.getH5PageParameter().backButton;
        backBtn.post(new Runnable() {
            @Override
            public void run() {
                if (leftDisplay) {
                    backBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 重新登录（切换账号）
     */
    @JavascriptInterface
    public void logout() {

        // Opens the login view through the UI plugin implementation; GoToLogin does the same.
        mUIPluginProxy.getUIPluginImpl().showLoginView(false);

    }

    /**
     * 查看图片
     *
     */
    @JavascriptInterface
    public void BrowsePics(final String[] imgarr, final int stratindex) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // The image viewer receives the array under "IMAGES" and the starting index under
                // "IMAGE_POSITION".
                intent = new Intent(mActivity, PhotoActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putStringArray("IMAGES", imgarr);
                mBundle.putInt("IMAGE_POSITION", stratindex);
                intent.putExtras(mBundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * 重新登录（切换账号）
     */
    @JavascriptInterface
    public void GoToLogin() {

        mUIPluginProxy.getUIPluginImpl().showLoginView(false);
    }

    /**
     * 协信返回
     *
     * @param flag 范围:0,1 描述:0:返回到上页不进行刷新，1：返回到上页进行刷新
     */
    @JavascriptInterface
    public void XiexinGoBack(final int flag) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Web history is unwound first; the activity finishes only when the page has
                // nothing to go back to.
                if (systemWebView.canGoBack()) {
                    systemWebView.goBack();
                } else {
                    if (flag == 1) {
                        // RESULT_OK tells a parent that opened this page through
                        // XiexinOpenNewWebView to reload, via XIEXIN_NEW_WEB in onActivityResult.
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    } else {
                        mActivity.finish();
                    }
                }
            }
        });
    }

    /**
     * 协信，在本应用内跳转新页面
     *
     * @param parm 页面地址
     */
    @JavascriptInterface
    public void XiexinOpenNewWebView(String parm) {
        Intent intent = null;
        intent = new Intent(mActivity, mActivity.getClass());
        // The address goes in the "html" extra, which getIntentData reads into mUrl in the new
        // activity, and is_root_page is set to false there.
        intent.putExtra("html", parm);
        String token = ModuleCommImpl.getInstance().loadSpCache("XieXinToken", String.class,"");
        intent.putExtra("XieXinToken", token);
        intent.putExtra("is_root_page", false);
        // The hook is registered before starting the child page so its result comes back to
        // onActivityResult here.
        mUIPluginProxy.getUIPluginImpl().setActivityResultHook(this);
        mActivity.startActivityForResult(intent, XIEXIN_NEW_WEB);

    }

    /**
     * 获取未读标识
     *
     * @param callfunname
     */
    @JavascriptInterface
    public void getTabFlag(final String callfunname) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always reports 0 to the named callback.
                systemWebView.loadUrl("javascript:" + callfunname + "(0)");
            }
        });
    }

    /**
     *
     * @Description 调起IM聊天页面
     *
     * @param userid
     */
    @JavascriptInterface
    public void startIMChat(final String userid) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the chat page for the given user id through the UI plugin implementation
                // on the main thread.
                mUIPluginProxy.getUIPluginImpl().openImPage(userid);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case XIEXIN_NEW_WEB:
                // A child page opened with XIEXIN_NEW_WEB that finished with RESULT_OK makes this
                // page reload.
                if (resultCode == Activity.RESULT_OK) {
                    systemWebView.reload();
                }
                break;
            default:
                break;
        }
        // Any non-OK result, whatever its request code, answers a pending file chooser with null
        // so the web view is not left waiting for a file.
        if (resultCode != Activity.RESULT_OK) { // 未成功返回时通知文件选择回调
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
        }
    }

    /**
     * Parse target for the upload server's JSON reply; uploadPhoto reads only the id.
     */
    static class UploadEntity implements Serializable{
        private long id;
        private UploadEntity() {
        }
        public long getId() {
            return id;
        }
        public void setId(long id) {
            this.id = id;
        }
    }
}
