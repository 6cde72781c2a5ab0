package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取应用配置(assets/app_config.properties)
 * <p/>
 * The file is read once and kept for the process. A missing key reads as "".
 */
public class ConfigReader {

    public static final String CONFIG_FILE = "app_config.properties";

    private static Properties sConfig;

    private static synchronized Properties load(Context context) {
        if (sConfig == null) {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = context.getApplicationContext().getAssets().open(CONFIG_FILE);
                properties.load(new InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                DebugLog.errorTagged("ConfigReader", "cannot read " + CONFIG_FILE + ": " + e);
            } finally {
                IoUtils.closeQuietly(in);
            }
            sConfig = properties;
        }
        return sConfig;
    }

    public static String getValue(Context context, String key) {
        String value = load(context).getProperty(key);
        return value == null ? "" : value.trim();
    }

    public static String getString(Context context, String key) {
        return getValue(context, key);
    }
}
