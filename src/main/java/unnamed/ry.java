package unnamed;

import android.content.Context;

/**
 * 应用配置读取, same store as {@link ConfigReader}.
 */
public class ry {

    /**
     * Boolean setting: true only for "true" (any case).
     */
    public static boolean A(Context context, String key) {
        return Boolean.parseBoolean(ConfigReader.getValue(context, key));
    }

    /**
     * String setting.
     */
    public static String z(Context context, String key) {
        return ConfigReader.getValue(context, key);
    }
}
