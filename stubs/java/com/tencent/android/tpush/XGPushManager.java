// Stand-in for the XG push manager (not served by any registry). Plain stand-in: registering gives
// the device a local token (kept in the app's preferences), answers success on the main thread and
// tells the app's XGPushBaseReceiver by a package-local ACTION_FEEDBACK broadcast; nothing is sent
// anywhere.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {

    private static final String TAG = "XGPush";
    private static final String PREFS = "xgpush_local";

    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putString("token", token).putString("account", account == null ? "" : account).apply();
        if (XGPushConfig.debug) {
            Log.d(TAG, "registered " + account + " token " + token);
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(deviceToken, 0);
                }
                Intent feedback = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
                feedback.setPackage(app.getPackageName());
                feedback.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER);
                feedback.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, deviceToken);
                feedback.putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account);
                app.sendBroadcast(feedback);
            }
        });
    }

    public static void unregisterPush(Context context) {
        final Context app = context.getApplicationContext();
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("account").apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent feedback = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
                feedback.setPackage(app.getPackageName());
                feedback.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_UNREGISTER);
                app.sendBroadcast(feedback);
            }
        });
    }

    public static String getToken(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "");
    }
}
