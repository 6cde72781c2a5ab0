// Stand-in for the shop SDK's web resource cache (com.youzan.spiderman.utils): file read and write helpers.
package com.youzan.spiderman.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class IOUtils {
    private IOUtils() {
    }

    /** Writes content as UTF-8, replacing the file's contents. */
    public static void writeString(String path, String content) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** Opens the file for reading; the caller closes the stream. */
    public static InputStream n(File file) throws IOException {
        return new FileInputStream(file);
    }
}
