/*
 * Exposes QR-code work to the web layer as a Cordova plugin, with execute dispatching four
 * actions. generateCode writes a code image to a file and returns its path and base64.
 * generateCodeAndShow opens QrcodeShowActivity. scan starts CaptureActivity. recognize loads an
 * image through ImageLoader and decodes it with CodeUtils. Scan results do not come back through
 * execute: the receiver registered in initialize takes local broadcasts whose action equals TAG
 * and forwards their "result" extra to the CallbackContext saved by the latest scan or recognize
 * call, so a newer call redirects replies meant for an older one.
 */
package com.solrifen.pluginimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.dtr.zxing.activity.CaptureActivity;
import com.dtr.zxing.utils.CodeUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solrifen.mampshell.QrcodeShowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileNameUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.QrCodeGenerator;
import unnamed.Base64Utils;

public class QRCodeImpl extends BaseCordovaPlugin {

    public static final String TAG = "QRCodeImpl";


    /**
     * Set by both scan and recognize; broadcast results and the recognize load and decode
     * callbacks all reply through this field rather than through their own call's parameter.
     */
    private CallbackContext callback;
    /**
     * Taken from the scan action's first argument; when true, each broadcast result keeps the
     * callback open so repeated results reach the same JavaScript callback.
     */
    private boolean iskeep;

    @Override
    protected int getPluginType() {
        return IUIViewPlugin.QR_CODE;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        // The intent is expected to carry a "result" string extra, which is sent as an OK result.
        receiveBroadCast = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String actionName = intent.getAction();
                if(actionName.equals(TAG)){
                    Bundle extras = intent.getExtras();
                    String result = extras.getString("result");
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
                    // Without keepCallback Cordova drops the callback after the first result, so
                    // later results in keep mode would not arrive.
                    if (iskeep) {
                        pluginResult.setKeepCallback(true);
                    }
                    // 只回给本页发起的扫描
                    if (callback != null) {
                        callback.sendPluginResult(pluginResult);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(TAG);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app with
        // action TAG reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver( receiveBroadCast, filter );
    }

    BroadcastReceiver receiveBroadCast;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same instance created in initialize.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver( receiveBroadCast);
    }

    @Override
    public boolean execute(String action, JSONArray data, final CallbackContext callbackContext) throws JSONException {
        boolean result = false;

        if("generateCode".equals(action)) {
            try {
                // Encodes the first argument, or an empty string when it is absent, with size 400.
                Bitmap bitmap = QrCodeGenerator.createQrCode(data.optString(0), 400);
                File file = saveBitmap(bitmap);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Replies with the saved file's absolute path and its content read back as
                    // base64; if the JSON cannot be built, the call still succeeds with an empty
                    // string.
                    jsonObject.put("url", file.getAbsolutePath());
                    jsonObject.put("base64", Base64Utils.encodeFromFile(file.getAbsolutePath()));
                    callbackContext.success(jsonObject);
                } catch (JSONException ex) {
                    callbackContext.success("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                callbackContext.error(e.getMessage());
            }

            result = true;
        } else if(action.equals("generateCodeAndShow")) {
            String content = data.optString(0); // 要生成二维码的内容
            // Only launches the display activity; this action never invokes the callback.
            Intent codeShowIntent = new Intent(getActivity(), QrcodeShowActivity.class);
            codeShowIntent.putExtra("inputString",content);
            getActivity().startActivity(codeShowIntent);
            result = true;
        } else if(action.equals("scan")) { // 扫描二维码/条形码
            // 是否保持扫描
            this.iskeep = data.optBoolean(0);
            // The reply comes later through the broadcast receiver, not from this call.
            this.callback = callbackContext;

            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("iskeep",iskeep);
            getActivity().startActivity(intent);
            result = true;
        } else if(action.equals("recognize")) { // 识别二维码/条形码
            // 识别二维
            this.callback = callbackContext;

            String path = data.optString(0);
            String uri;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                uri = path;
            } else {
                uri = getAppAbsolutePath() + path;
                if (uri.startsWith("/")) {
                    uri = "file://" + uri;
                }
            }
            ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Uses the callback field, so a scan or recognize call made while loading
                    // receives this error instead.
                    callback.error("图片加载失败");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Decodes the bitmap ImageLoader delivered; success sends the decoded text and
                    // failure sends a fixed error string.
                    CodeUtils.analyzeBitmap(loadedImage, imageUri, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            callback.success(result);
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            callback.error("无法识别图片");
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            result = true;
        }

        return result;
    }

    /**
     * 保存方法
     */
    private File saveBitmap(Bitmap bitmap) {
        // Writes under getAppDataPath with a name from FileNameUtils, creating any missing parent
        // directories first.
        File filePic = new File(getAppDataPath() + File.separator + FileNameUtils.generateFileName());
        FileOutputStream fos = null;
        try {
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(filePic);
            // JPEG at quality 90, flushed before returning so the base64 read in execute sees the
            // whole image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return filePic;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught exception, so callers get null on any write failure.
        return null;
    }
}
