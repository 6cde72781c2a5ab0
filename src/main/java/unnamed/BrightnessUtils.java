package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度
 */
public class BrightnessUtils {

    /**
     * 系统是否为自动亮度
     */
    public static boolean isAutoBrightness(ContentResolver resolver) {
        try {
            return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * 关闭自动亮度(needs the write-settings permission; without it nothing changes)
     */
    public static void setManualMode(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (SecurityException e) {
            DebugLog.w("BrightnessUtils", "no permission to change brightness mode");
        }
    }

    /**
     * 设置当前页面亮度，0-1(超出范围按边界处理)
     */
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        activity.getWindow().setAttributes(lp);
    }
}
