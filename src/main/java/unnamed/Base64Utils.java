package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件内容转Base64(不换行)
 */
public class Base64Utils {

    /**
     * Base64 of the file's bytes, or "" when the file cannot be read.
     */
    public static String fileToBase64(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            DebugLog.e("Base64Utils", "cannot read " + path + ": " + e.getMessage());
            return "";
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * 文件路径 -> Base64
     */
    public static String encode(String path) {
        return fileToBase64(path);
    }

    public static String encodeFromFile(String path) {
        return fileToBase64(path);
    }
}
