/*
 * Mutable static plugin settings: the plugin id, a limit of 10000, and the host package name.
 */
package unnamed;

public class PluginConfig2 {
    public static String PLUGIN_ID = "YOUR_PLUGIN_ID";

    public static int LIMIT = Constants.TEN_THOUSAND;

    public static String HOST_PACKAGE = "com.meizu.media.mreader222";
}
