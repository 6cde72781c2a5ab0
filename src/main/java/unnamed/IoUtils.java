/*
 * Closes a Closeable, does nothing for null and ignores any Throwable from close, so cleanup code
 * needs no try block of its own.
 */
package unnamed;

import java.io.Closeable;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
                // failures on close are deliberately ignored
            }
        }

    }
}
