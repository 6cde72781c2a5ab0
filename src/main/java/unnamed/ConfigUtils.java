package unnamed;

import android.content.Context;

/**
 * 应用配置读取, same store as {@link ConfigReader}.
 */
public class ConfigUtils {

    public static String getString(Context context, String key) {
        return ConfigReader.getValue(context, key);
    }

    public static String getConfig(Context context, String key) {
        return ConfigReader.getValue(context, key);
    }
}
