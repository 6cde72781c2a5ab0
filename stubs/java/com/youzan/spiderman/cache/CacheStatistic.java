// Stand-in for the shop SDK's web resource cache (com.youzan.spiderman.cache): counts the cache hits and misses of a page's
// resource requests and reports them when the count is reset.
package com.youzan.spiderman.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheStatistic {
    private final StatisticCallback callback;
    private final Map<String, InjectJsCallback> injectJsCallbacks = new HashMap<>();
    private String pageUrl;
    private int requests;
    private int hits;
    private int misses;

    public CacheStatistic(StatisticCallback callback) {
        this.callback = callback;
    }

    /** A resource request was intercepted. */
    public synchronized void so() {
        requests++;
    }

    /** The cache answered a request of the type (hit) or not. */
    public synchronized void n(int type, boolean hit) {
        if (hit) {
            hits++;
        } else {
            misses++;
        }
    }

    /** The page now shown; a callback added for that url is told. */
    public void bv(String url) {
        InjectJsCallback injectJsCallback;
        synchronized (this) {
            pageUrl = url;
            injectJsCallback = injectJsCallbacks.get(url);
        }
        if (injectJsCallback != null) {
            injectJsCallback.onPageReported(url);
        }
    }

    public synchronized void a(String url, InjectJsCallback injectJsCallback) {
        injectJsCallbacks.put(url, injectJsCallback);
    }

    /** Reports the counts of the page (if any request was seen) and starts counting again. */
    public void reset() {
        String url;
        int r;
        int h;
        int m;
        synchronized (this) {
            url = pageUrl;
            r = requests;
            h = hits;
            m = misses;
            requests = 0;
            hits = 0;
            misses = 0;
        }
        if (callback != null && r > 0) {
            callback.onStatistic(url, r, h, m);
        }
    }

    public interface StatisticCallback {
        void onStatistic(String pageUrl, int requests, int hits, int misses);
    }

    public interface InjectJsCallback {
        void onPageReported(String url);
    }
}
