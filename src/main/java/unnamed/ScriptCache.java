/*
 * Lazily created LRU cache of script file names, sized by CacheSizeConfig's script limit, where
 * each entry maps to a file in the device cache directory. Entry size is the file length, and
 * removal deletes the file.
 */
package unnamed;

import java.io.File;

public class ScriptCache extends FileLruCache<String, String> {

    private static ScriptCache instance;

    private static String cacheDir = DeviceUtils.getCacheDir();

    public static ScriptCache getInstance() {
        if (instance == null) {
            // The limit is taken once here, so configure must already have run.
            instance = new ScriptCache(CacheSizeConfig.getScriptCacheSize());
        }
        return instance;
    }

    public ScriptCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void onRemoved(boolean evicted, String key, String fileName, String newFileName) {
        super.onRemoved(evicted, key, fileName, newFileName);
        File file = new File(cacheDir, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected int getFileSize(String key, String fileName) {
        File file = new File(cacheDir, fileName);
        // Returns zero when the file is absent.
        return file.exists() ? (int) file.length() : 0;
    }
}
