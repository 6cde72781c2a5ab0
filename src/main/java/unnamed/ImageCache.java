/*
 * Lazily created LRU cache of image file names, sized from CacheSizeConfig, whose entries stand
 * for files in the device cache directory. An entry's size is its file length, and removing an
 * entry deletes its file.
 */
package unnamed;

import java.io.File;

public class ImageCache extends FileLruCache<String, String> {

    private static ImageCache instance;

    private static String cacheDir = DeviceUtils.getCacheDir();

    public static ImageCache getInstance() {
        // The size is read only on first creation, so later configure calls do not resize it.
        if (instance == null) {
            instance = new ImageCache(CacheSizeConfig.getImageCacheSize());
        }
        return instance;
    }

    public ImageCache(int maxSize) {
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
        // A missing file counts as zero bytes.
        return file.exists() ? (int)file.length() : 0;
    }
}
