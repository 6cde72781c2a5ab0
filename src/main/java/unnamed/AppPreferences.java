package unnamed;

import android.content.Context;

/**
 * 应用配置项(assets/app_config.properties)的读取入口
 */
public class AppPreferences {

    private final Context context;

    private AppPreferences(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppPreferences getPreferences(Context context) {
        return new AppPreferences(context);
    }

    /**
     * A missing key reads as "".
     */
    public String getString(String key) {
        return ConfigReader.getValue(context, key);
    }
}
