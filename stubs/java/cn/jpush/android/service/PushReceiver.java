// Stand-in for the JPush SDK's own receiver (not served by any registry). It takes what the push service delivers to
// this phone (NOTIFICATION_RECEIVED_PROXY: title, alert or message, extras JSON, alias / tag it is addressed to),
// drops it before JPushInterface.init registered the device, drops a message addressed to an alias or tag this device has not set (JPushInterface keeps them), and as the SDK
// does: shows a notification (its own channel; a tap sends NOTIFICATION_OPENED to the app's receiver) and sends
// NOTIFICATION_RECEIVED, or passes a custom message on as MESSAGE_RECEIVED.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_PROXY = "cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY";
    private static final String CHANNEL = "jpush_default";
    private static int nextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_PROXY.equals(intent.getAction())) {
            return;
        }
        SharedPreferences kept = context.getApplicationContext().getSharedPreferences("jpush_local", Context.MODE_PRIVATE);
        String alias = intent.getStringExtra("alias");
        String tag = intent.getStringExtra("tag");
        if (TextUtils.isEmpty(kept.getString("registration_id", null))) {
            Log.d("JPush", "not registered: JPushInterface.init was not called");
            return;
        }
        if (!TextUtils.isEmpty(alias) && !alias.equals(kept.getString("alias", ""))
                || !TextUtils.isEmpty(tag) && !kept.getStringSet("tags", Collections.<String>emptySet()).contains(tag)) {
            Log.d("JPush", "not for this device: alias " + alias + " tag " + tag);
            return;
        }
        String packageName = context.getPackageName();
        String extras = intent.getStringExtra("extras");
        String message = intent.getStringExtra("message");
        if (message != null) {
            Intent received = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(packageName).setPackage(packageName);
            received.putExtra(JPushInterface.EXTRA_MESSAGE, message);
            received.putExtra(JPushInterface.EXTRA_TITLE, intent.getStringExtra("title"));
            received.putExtra(JPushInterface.EXTRA_EXTRA, extras);
            context.sendBroadcast(received);
            return;
        }
        int id = nextId++;
        String title = intent.getStringExtra("title");
        String alert = intent.getStringExtra("alert");
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(packageName).setPackage(packageName);
        opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        opened.putExtra(JPushInterface.EXTRA_ALERT, alert);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, flags));
        manager.notify(id, builder.build());
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(packageName).setPackage(packageName);
        received.putExtras(opened);
        context.sendBroadcast(received);
    }
}
