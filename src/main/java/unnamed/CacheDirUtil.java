package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录
 */
public class CacheDirUtil {

    /**
     * The external cache folder when there is one, else the internal one.
     */
    public static File getCacheDir(Context context) {
        File dir = null;
        if (SdCardHelper.isAvailable()) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
