package unnamed;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * 上传文件用到的文件信息
 */
public class FileUtils {

    /**
     * 扩展名(带点，如 ".jpg")，没有扩展名时返回""；上传时直接接在文件名后
     */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot);
    }

    /**
     * 图片宽高{width, height}，不是图片时返回null
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    public static boolean isGifFile(String path) {
        return ".gif".equalsIgnoreCase(getExtension(path));
    }

    public static boolean isVideoFile(String path) {
        String extension = getExtension(path).toLowerCase();
        return extension.equals(".mp4") || extension.equals(".3gp") || extension.equals(".mov")
                || extension.equals(".avi") || extension.equals(".mkv") || extension.equals(".wmv")
                || extension.equals(".flv") || extension.equals(".m4v");
    }
}
