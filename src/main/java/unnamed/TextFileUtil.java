package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文本文件读写(UTF-8)
 */
public class TextFileUtil {

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String read(String path) {
        try {
            return FileUtils2.readFileToString(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file's content with text, creating folders as needed.
     */
    public static void write(String path, String text) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            out.flush();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
