package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 可配置的资源名：the drawable name set for key in the app settings, the key itself when none is set
 */
public class ResourceUtil {

    public static String getResName(Context context, String key) {
        String name = ConfigReader.getValue(context, key);
        return TextUtils.isEmpty(name) ? key : name;
    }
}
