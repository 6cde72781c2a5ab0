package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 网页资源缓存的根目录设置
 */
public class SpiderHelper {

    private static String cacheRoot = null;

    /**
     * An absolute root is used as given; any other name is a folder in the app's cache directory.
     * Takes effect for directories read afterwards.
     */
    public static void setCacheRoot(Context context, String root) {
        if (TextUtils.isEmpty(root)) {
            cacheRoot = null;
        } else if (new File(root).isAbsolute()) {
            cacheRoot = root;
        } else {
            cacheRoot = new File(context.getCacheDir(), root).getPath();
        }
    }

    /**
     * Null until setCacheRoot is called.
     */
    public static String getCacheRoot() {
        return cacheRoot;
    }
}
