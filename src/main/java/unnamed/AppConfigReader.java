package unnamed;

import android.content.Context;

/**
 * 应用配置读取, same store as {@link ConfigReader}.
 */
public class AppConfigReader {

    /**
     * Boolean setting: true only for "true" (any case).
     */
    public static boolean getBoolean(Context context, String key) {
        return Boolean.parseBoolean(ConfigReader.getValue(context, key));
    }

    /**
     * String setting.
     */
    public static String getString(Context context, String key) {
        return ConfigReader.getValue(context, key);
    }
}
