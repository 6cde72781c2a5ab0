package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 *自定义字节池的ByteArrayOutputStream
 */

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    /**
     * The buffer pool from which to draw buffers
     */
    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Starts with at least 256 bytes; the pooled buffer may be larger than asked.
        this.buf = this.pool.getBuf(Math.max(size, 256));
    }

    /**
     * Ensures there is enough space in the buffer for the given number
     * of additional bytes.
     *
     * @param additionalCount the number of bytes about to be written
     */
    private void ensureCapacity(int additionalCount) {
        // Check if we have free space
        if (count + additionalCount <= buf.length) {
            return;
        }
        // Grows to twice the needed size. For example, count 300 plus 100 more asks for 800. The
        // old buffer goes back to the pool only after the copy.
        byte newbuf[] = pool.getBuf((count + additionalCount) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        pool.returnBuf(buf);
        buf = newbuf;
    }

    @Override
    public void close() throws IOException{
        pool.returnBuf(buf);
        // The buffer now belongs to the pool, so the stream must not be written or read after
        // close.
        buf=null;
        super.close();
    }

    @Override
    public void finalize(){
        // After close, buf is null, which returnBuf ignores, so the buffer is not returned twice.
        pool.returnBuf(buf);
    }

    @Override
    public synchronized void write(int oneByte){
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len){
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
