/*
 * Holds the image and script cache byte limits, 50 MiB and 30 MiB by default, lowered by configure
 * on low-end devices.
 */
package unnamed;

public class CacheSizeConfig {
    //1024 * 1024 * 50
    private static int imageCacheSize = 52428800;
    //1024 * 1024 * 30
    private static int scriptCacheSize = 31457280;

    /**
     * 根据手机配置设置资源缓存空间大小
     *
     */
    public static void configure() {
        // Must run before the first getInstance of ImageCache or ScriptCache, which read these
        // sizes only once.
        if (DeviceUtils.isLowEnd()) {
            imageCacheSize = 17476266;//1024 * 1024 * 50 / 3 = 17476266
            scriptCacheSize = 10485760;//10485760 = 1024 * 1024 * 10
        }
    }

    public static int getImageCacheSize() {
        return imageCacheSize;
    }

    public static int getScriptCacheSize() {
        return scriptCacheSize;
    }
}
