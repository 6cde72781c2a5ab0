/*
 * Prompts the user to enable app notifications and reports whether posting notifications is
 * currently allowed. showPushRemindDialog combines a timestamp in the shared-preferences cache
 * with the result of isPostNotificationAllowed before showing a full-screen dialog whose button
 * opens the system app details screen. The timestamp is rewritten each time the dialog appears,
 * which throttles the prompt.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.campus.manager.CacheFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationHelper {
    
    /**
     * 显示推送提醒对话框
     */
    public static void showPushRemindDialog(Context context) {
        // Any Throwable, including failures while building the dialog, is swallowed, so the prompt
        // is simply skipped.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A stored 0 means the prompt was never shown, so it appears at once if
                // notifications are off; otherwise it waits until the day count from
                // TimeUtils.millisToDays reaches 7.
                long lastTime = CacheFactory.loadSpCache("push_remind_time", long.class, 0L);
                int days = 0;
                if (lastTime == 0) {
                    days = 0;
                } else {
                    days = TimeUtils.millisToDays(System.currentTimeMillis() - lastTime);
                }
                if ((lastTime == 0 || days >= 7) && !isPostNotificationAllowed(context)) {
                    final Dialog dialog = DialogUtils.createFullScreenDialog(context, R.layout.layout_notification_setting);
                    dialog.findViewById(R.id.notification_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    });
                    dialog.findViewById(R.id.go_to_open).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent localIntent = new Intent();
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The explicit component targets the system Settings app's
                            // installed-app details screen, and the package URI selects this app.
                            localIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
                            localIntent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(localIntent);
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    // Recorded right after show(), so the seven-day wait restarts from this moment
                    // whether or not the user acts.
                    CacheFactory.refresSpCache("push_remind_time", long.class, System.currentTimeMillis());
                }
            }
        } catch (Throwable e) {}
    }

    /**
     * 检测通知权限是否开启
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isPostNotificationAllowed(Context context) {
        // Starts false, so any reflection failure reports notifications as not allowed and lets
        // the prompt appear.
        boolean isAllowed = false;
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION constant are reached
            // by reflection; the field is static, so the Integer.class argument to get is ignored.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as allowed; every other mode gives false.
            isAllowed = ((int) checkOpNoThrowMethod.invoke(manager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllowed;
    }

    /**
     * 取消所有通知
     */
    public static void cancelNotification() {
        // Uses the application context from UIUtils, so it clears every notification this app has
        // posted, whoever calls it.
        NotificationManager notificationManager = (NotificationManager) UIUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

}
