package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

/**
 * 网页资源缓存的目录与设备配置。Directories (created when asked for): the base (SpiderHelper's root,
 * or "spiderman" in the app's cache directory) holds the preference file, "YZImageCaches" holds
 * persistent resources (images) and "YZScriptCaches" temporary ones (scripts, styles). All are
 * null before init.
 */
public class DeviceUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getBaseDir() {
        String root = SpiderHelper.getCacheRoot();
        if (root == null) {
            if (appContext == null) {
                return null;
            }
            root = new File(appContext.getCacheDir(), "spiderman").getPath();
        }
        return ensureDir(root);
    }

    public static String getCacheDir() {
        return getBaseDir();
    }

    public static String getStaticDir() {
        return subDir("YZScriptCaches");
    }

    public static String getPersistentDir() {
        return subDir("YZImageCaches");
    }

    /**
     * 低端机：系统标为低内存设备，或单个应用可用内存不超过 64MB。
     */
    public static boolean isLowEnd() {
        if (appContext == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && (manager.isLowRamDevice() || manager.getMemoryClass() <= 64);
    }

    private static String subDir(String name) {
        String base = getBaseDir();
        return base == null ? null : ensureDir(new File(base, name).getPath());
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
