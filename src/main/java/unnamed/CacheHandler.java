/*
 * Serves a requested resource from a local cache file when filtering allows it, and forwards page
 * and script-injection events to one shared CacheStatistic. interceptRequest builds a
 * ResourceRequest, checks it with ResourceFilter and resolves a cache file. On a hit it schedules
 * PreloadManager.preloadResource so the image or script LRU cache gets that entry, then wraps the
 * file bytes with a MIME type from the file type and UTF-8 encoding.
 */
package unnamed;

import android.net.Uri;

import com.youzan.spiderman.cache.CacheStatistic;
import com.youzan.spiderman.utils.IOUtils;

import java.io.File;
import java.io.IOException;

public class CacheHandler {

    private CacheStatistic statistic;

    public CacheHandler(CacheStatistic.StatisticCallback callback) {
        statistic = new CacheStatistic(callback);
    }

    public ResourceResponse interceptRequest(Uri uri) {
        // Runs for every request before filtering, whether it ends in a hit or not.
        statistic.so();
        ResourceRequest request = new ResourceRequest(uri);
        // 判断该资源是否允许缓存
        if (ResourceFilter.isAllowed(request)) {
            File file = CacheFileResolver.getCacheFile(request);
            if (file != null) {
                // 命中缓存
                statistic.n(1, true);
                PreloadManager.preloadResource(request);
                try {
                    return new ResourceResponse(
                            MimeUtils.getMimeType(request.getFileType()),
                            "UTF-8",
                            IOUtils.n(file)
                    );
                } catch (IOException e) {
                    SpiderLog.logError("CacheHandler", "build web resource response exception", e);
                }
            }
            // Reached on a miss and also after a read failure on a hit, so a failed hit makes both
            // n calls.
            statistic.n(1, false);
        }
        // Disallowed requests, misses and read failures all return null.
        return null;
    }

    public void resetStatistic() {
        statistic.reset();
    }

    public void reportPageUrl(String location) {
        statistic.bv(location);
    }

    public void addInjectJsCallback(String url, CacheStatistic.InjectJsCallback injectJsCallback) {
        statistic.a(url, injectJsCallback);
    }
}
