package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 应用配置读取, same store as {@link ConfigReader}.
 */
public class ConfigValueUtils {

    public static String getValue(Context context, String key) {
        return ConfigReader.getValue(context, key);
    }

    /**
     * An absent or empty value gives defValue.
     */
    public static String getValueOrDefault(Context context, String key, String defValue) {
        String value = ConfigReader.getValue(context, key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
