// Stand-in for the IM SDK (com.alibaba.mobileim): toasts of the IM pages, and the notification of an
// arrived message (shaped by the app's IMNotification advice; none while its chat page is showing).
package com.alibaba.mobileim.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingFragment;

public class IMNotificationUtils {

    private static final String CHANNEL_ID = "im_message";
    private static final IMNotificationUtils INSTANCE = new IMNotificationUtils();

    public static IMNotificationUtils getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showNotification(final YWConversation conversation, final YWMessage message, final int totalUnreadCount) {
        IMChannel.post(new Runnable() {
            @Override
            public void run() {
                notifyNow(conversation, message, totalUnreadCount);
            }
        });
    }

    private void notifyNow(YWConversation conversation, YWMessage message, int totalUnreadCount) {
        Context context = IMChannel.getApplication();
        if (context == null || conversation.getConversationId().equals(ChattingFragment.getShowingConversationId())) {
            return;
        }
        IMNotification advice = AdviceBinder.getAdvice(PointCutEnum.NOTIFICATION_POINTCUT, IMNotification.class);
        if (advice != null && advice.needQuiet(conversation, message)) {
            return;
        }
        Intent intent = advice == null ? null : advice.getCustomNotificationIntent(conversation, message, totalUnreadCount);
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        int icon = advice == null ? 0 : advice.getNotificationIconResID();
        if (icon == 0) {
            icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_action_chat;
        }
        String title = advice == null ? null : advice.getAppName();
        if (title == null || title.length() == 0) {
            title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int defaults = 0;
        if (advice == null || advice.needSound(conversation, message)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (advice != null && advice.needVibrator(conversation, message)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message.getMessageBody().getSummary())
                .setNumber(totalUnreadCount)
                .setDefaults(defaults)
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, conversation.getConversationId().hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(conversation.getConversationId().hashCode(), builder.build());
    }
}
