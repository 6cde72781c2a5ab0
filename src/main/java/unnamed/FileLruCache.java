package unnamed;

import android.util.LruCache;

/**
 * LRU cache whose entries name files; the size of an entry is its file's size in bytes.
 */
public abstract class FileLruCache<K, V> extends LruCache<K, V> {

    public FileLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected final void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        // Putting the same value again keeps the entry, so it does not count as removed.
        if (newValue == null || !newValue.equals(oldValue)) {
            onRemoved(evicted, key, oldValue, newValue);
        }
    }

    @Override
    protected final int sizeOf(K key, V value) {
        return getFileSize(key, value);
    }

    /**
     * Called when an entry leaves the cache: evicted, removed, or replaced by another value.
     */
    protected void onRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    /**
     * Bytes of the entry's file; never negative.
     */
    protected abstract int getFileSize(K key, V value);
}
