package unnamed;

import android.content.Context;

/**
 * 可配置的资源名, see {@link ResourceUtil}
 */
public class ResourceUtils {

    public static String getResourceName(Context context, String key) {
        return ResourceUtil.getResName(context, key);
    }
}
