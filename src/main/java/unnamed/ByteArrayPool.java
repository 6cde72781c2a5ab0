package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * byte[]缓存池
 * ByteArrayPool is a source and repository of <code>byte[]</code> objects. Its purpose is to
 * supply those buffers to consumers who need to use them for a short period of time and then
 * dispose of them.
 * <p/>
 * The pool is thread safe.
 */
public class ByteArrayPool {

    /**
     * Stays null until init runs. Calling init again replaces the pool and drops every pooled
     * buffer.
     */
    private static ByteArrayPool instance = null;

    /**
     * The buffer pool, arranged both by last use and by buffer size
     */
    private List<byte[]> recentBuffers;
    /**
     * Both lists hold the same arrays: recentBuffers in return order (oldest first) for eviction,
     * sortedBuffers by ascending length for lookup.
     */
    private List<byte[]> sortedBuffers;

    /**
     * The total size of the buffers in the pool
     */
    private int currentSize;

    /**
     * The size limit (in bytes) of the buffer pool. When more than the limit bytes are in the pool,
     * the oldest elements are evicted until the limit is once again satisfied.
     */
    private final int sizeLimit;

    /**
     * Compares buffers by size
     */
    protected static final Comparator<byte[]> sizeComparator =
            new Comparator<byte[]>() {
                @Override
                public int compare(byte[] lhs, byte[] rhs) {
                    // Lengths are never negative, so this subtraction cannot overflow.
                    return lhs.length - rhs.length;
                }
            };

    private ByteArrayPool(final int sizeLimit) {
        recentBuffers = new LinkedList<byte[]>();
        sortedBuffers = new ArrayList<byte[]>(64);
        this.currentSize = 0;
        this.sizeLimit = sizeLimit;
    }

    public static void init(final int sizeLimit) {
        instance = new ByteArrayPool(sizeLimit);
    }

    /**
     * Evicts buffers until the limit is satisfied
     */
    private synchronized void trim() {
        // SortedBuffers中清除缓存
        while (currentSize > sizeLimit) {
            // The oldest returned buffer is evicted first. Arrays compare by identity, so exactly
            // this instance is removed from sortedBuffers.
            byte[] buf = recentBuffers.remove(0);
            sortedBuffers.remove(buf);
            currentSize -= buf.length;
        }
    }

    public static ByteArrayPool getInstance() {
        return instance;
    }

    /**
     * Returns a buffer to the pool, throwing away old buffers if the pool would exceed its allotted
     * size.
     *
     * @param buf The buffer to return to the pool.
     */
    public synchronized void returnBuf(byte[] buf) {
        // A null buffer, or one larger than the whole limit, is dropped and never pooled.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        //recentBuffers按照回收先后顺序记录
        recentBuffers.add(buf);
        //sortedBuffers方便取缓存
        int pos = Collections.binarySearch(sortedBuffers, buf, sizeComparator);//二分法查找
        if (pos < 0) {
            // A miss returns -(insertion point) - 1. For example, -3 becomes index 2, which keeps
            // the list sorted.
            pos = -pos - 1;
        }
        sortedBuffers.add(pos, buf);
        currentSize += buf.length;
        //删累（Trim）：清除最旧的缓存，直到总大小不超过上限
        trim();
    }

    /**
     * Returns a buffer from the pool if one is available in the requested size, or allocates a new
     * one if a pooled one is not available.
     *
     * @param len The minimum length of the requested buffer
     * @return A new byte[] array of the correct size and type.
     */
    public synchronized byte[] getBuf(int len) {
        //这里采用的是类似最佳匹配的方式，找到正好大于等于len的byte[]
        for (int i = 0; i < sortedBuffers.size(); i++) {
            byte[] buf = sortedBuffers.get(i);
            // The first fit is the smallest pooled buffer of at least len bytes. It may be longer
            // than requested, so callers must track their own length.
            if (buf.length >= len) {
                currentSize -= buf.length;
                sortedBuffers.remove(i);
                recentBuffers.remove(buf);
                return buf;
            }
        }
        // When nothing fits, a new array of exactly len is made; it counts toward the limit only
        // once returned.
        return new byte[len];
    }
}
