/*
 * Fills ImageCache and ScriptCache from a background single-thread executor, so every put runs one
 * at a time in submission order. init only runs CacheSizeConfig.configure, which has to happen
 * before either cache is first created. preloadCacheDir scans a directory for the two known
 * subdirectories and queues one put per file name, and preloadResource is queued by CacheHandler
 * on each cache hit.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 资源预加载管理
 *
 */
public class PreloadManager {
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    public static void init(Context context) {
        // 预判定图片及脚本的缓存空间大小
        CacheSizeConfig.configure();
    }

    public static void preloadScript(final String fileName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Key and value are both the file name, which the cache resolves against its
                // directory to measure size.
                ScriptCache.getInstance().put(fileName, fileName);
            }
        });
    }

    public static void preloadImage(final String fileName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ImageCache.getInstance().put(fileName, fileName);
            }
        });
    }

    public static void preloadResource(final ResourceRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Persistent requests go to the image cache and temporary ones to the script
                // cache, keyed by md5; any other request is ignored.
                if (request.isPersistent()) {
                    ImageCache.getInstance().put(request.getMd5(), request.getMd5());
                } else if (request.isTemporary()) {
                    ScriptCache.getInstance().put(request.getMd5(), request.getMd5());
                }
            }
        });
    }

    public static void preloadCacheDir(final File preloadDir) {
        //预加载脚本及图片缓存到内存
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File[] list = preloadDir.listFiles();
                if (list != null && list.length > 0) {
                    for (File dir : list) {
                        // The preload calls below queue new tasks behind this scan, so those
                        // entries are added only after the whole scan finishes.
                        if ("YZImageCaches".equals(dir.getName())) {
                            String[] imgList = dir.list();
                            for (String f : imgList) {
                                preloadImage(f);
                            }
                        } else if ("YZScriptCaches".equals(dir.getName())) {
                            String[] scriptList = dir.list();
                            for (String f : scriptList) {
                                preloadScript(f);
                            }
                        }
                    }
                }
            }
        });
    }
}
