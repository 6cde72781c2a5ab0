package unnamed;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件(夹)大小
 */
public class FileSizeUtil {

    /**
     * Size in bytes of a file, or of everything under a folder; 0 when absent.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 以M为单位显示，如"1.5M"，0为"0.0M"
     */
    public static String FormetFileMSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(size / 1048576d) + "M";
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself.
     */
    public static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
