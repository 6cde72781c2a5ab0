/*
 * Posts a system notification for a push message; tapping it opens HomeActivity with the message
 * URL. showNotification stores the context and then calls postNotification, which needs that
 * context set first. A null message posts nothing.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.entity.PushMsgBean;

public class PushNotifier {
    private Context context;

    public void showNotification(PushMsgBean msg, Context context) {
        this.context = context;
        postNotification(msg);
    }

    public void postNotification(PushMsgBean msg) {
        if (msg != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new push
            // overwrites the extras held by any earlier notification's intent.
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("message", "message");
            intent.putExtra("message_url", msg.getUrl());
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Android 12 起 PendingIntent 须声明可变性；Android 8 起通知须有渠道
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            // On Android 8 and later the builder needs a channel id, which pushChannel creates or
            // reuses.
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, pushChannel(notificationManager)) : new Notification.Builder(context);
            Notification notification = builder
                    .setSmallIcon(R.drawable.app_icon)
                    .setTicker(msg.getTitle())
                    .setContentTitle(msg.getTitle())
                    .setContentText(msg.getBody())
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .getNotification();

            // A fixed id means each new push replaces the previous notification instead of adding
            // another one.
            int notifyId = 999;
            notificationManager.notify(notifyId, notification);
        }
    }

    /**
     * Creating a channel whose id already exists keeps a single channel, so this can run for every
     * push; it is called only on Android 8 and later.
     */
    private static String pushChannel(NotificationManager notificationManager) {
        notificationManager.createNotificationChannel(new android.app.NotificationChannel("push_message", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        return "push_message";
    }

}
