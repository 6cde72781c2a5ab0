package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 网页资源类型：文件类型取自 URL 最后一段的扩展名（小写）。Scripts and styles are temporary, images
 * persistent.
 */
public class MimeUtils {

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("js", "application/javascript");
        MIME_TYPES.put("css", "text/css");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
    }

    /**
     * "https://h/a/b.min.JS?v=1" gives "js"; a segment without a dot, or no path, gives "".
     */
    public static String resolveFileType(Uri uri) {
        String segment = uri.getLastPathSegment();
        if (segment == null) {
            return "";
        }
        int dot = segment.lastIndexOf('.');
        return dot < 0 ? "" : segment.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Unknown types give "application/octet-stream".
     */
    public static String getMimeType(String fileType) {
        String mime = MIME_TYPES.get(fileType);
        return mime != null ? mime : "application/octet-stream";
    }

    public static boolean isTemporaryType(String fileType) {
        return "js".equals(fileType) || "css".equals(fileType);
    }

    public static boolean isPersistentType(String fileType) {
        String mime = MIME_TYPES.get(fileType);
        return mime != null && mime.startsWith("image/");
    }
}
