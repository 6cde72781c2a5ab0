/*
 * Helpers that close the content stream of a streaming entity and read an entity's whole content
 * into a byte array.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for entities.
 */
public final class HttpEntityUtils {

    /**
     * if the entity is streaming.consume the content.
     */
    public static void consume(final HttpEntity entity) throws IOException {
        if (entity == null) {
            return;
        }
        // Only a streaming entity's stream is closed; other entities are left untouched.
        if (entity.isStreaming()) {
            final InputStream instream = entity.getContent();
            if (instream != null) {
                instream.close();
            }
        }
    }

    /**
     * convate a entity to byte array.
     * @param entity entity
     */
    public static byte[] toByteArray(final HttpEntity entity)
            throws IOException {
        Args.notNull(entity, "Entity");
        final InputStream instream = entity.getContent();
        if (instream == null) {
            // When there is no content stream the result is null, not an empty array.
            return null;
        }
        try {
            Args.check(entity.getContentLength() <= Integer.MAX_VALUE,
                    "HTTP entity too large to be buffered in memory");
            int i = (int) entity.getContentLength();
            // A negative length, reported when the size is unknown, falls back to a 4096-byte
            // starting capacity; either way the buffer grows as chunks arrive.
            if (i < 0) {
                i = 4096;
            }
            final ByteArrayBuffer buffer = new ByteArrayBuffer(i);
            final byte[] tmp = new byte[4096];
            int l;
            while((l = instream.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
            return buffer.toByteArray();
        } finally {
            // The stream is closed even when the size check or a read throws.
            instream.close();
        }
    }

}
