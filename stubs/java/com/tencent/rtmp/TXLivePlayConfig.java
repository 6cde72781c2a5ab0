// Stand-in for the Tencent player settings (not served by any registry). The cache settings are
// kept but not used: this player streams network sources through MediaPlayer without a cache.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    String cacheFolderPath;
    int maxCacheItems;

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
