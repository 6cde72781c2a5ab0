/*
 * Finds the cached copy of a requested resource, under the persistent or static directory and
 * named by the request's MD5 key. When no such file exists, it starts a download and returns null.
 */
package unnamed;

import java.io.File;

public class CacheFileResolver {

    /**
     * These paths are read once, when the class is first initialised, so they keep whatever
     * DeviceUtils returned at that moment.
     */
    private static String baseDir = DeviceUtils.getBaseDir();
    private static String staticDir = DeviceUtils.getStaticDir();
    private static String persistentDir = DeviceUtils.getPersistentDir();


    public static File getCacheFile(ResourceRequest resourceRequest) {
        File file = null;
        if (resourceRequest.isPersistent()) {
            file = new File(persistentDir, resourceRequest.getMd5());
        } else if (resourceRequest.isTemporary()) {
            file = new File(staticDir, resourceRequest.getMd5());
        }

        // 若本地文件不存在，则交给下载器下载
        if (file == null || !file.exists()) {
            ResourceDownloader.getInstance().download(resourceRequest);
            return null;
        }

        return file;
    }
}
