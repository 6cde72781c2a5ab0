package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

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
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("message", "message");
            intent.putExtra("message_url", msg.getUrl());
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.app_icon)
                    .setTicker(msg.getTitle())
                    .setContentTitle(msg.getTitle())
                    .setContentText(msg.getBody())
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .getNotification();

            int notifyId = 999;
            notificationManager.notify(notifyId, notification);
        }
    }

}
