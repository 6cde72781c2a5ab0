package unnamed;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 根据扩展名得到文件的MIME类型
 */
public class MimeTypes {

    private static final Map<String, String> EXTRA = new HashMap<>();

    static {
        EXTRA.put("doc", "application/msword");
        EXTRA.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        EXTRA.put("xls", "application/vnd.ms-excel");
        EXTRA.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        EXTRA.put("ppt", "application/vnd.ms-powerpoint");
        EXTRA.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        EXTRA.put("pdf", "application/pdf");
        EXTRA.put("txt", "text/plain");
        EXTRA.put("zip", "application/zip");
        EXTRA.put("rar", "application/x-rar-compressed");
        EXTRA.put("apk", "application/vnd.android.package-archive");
        EXTRA.put("jpg", "image/jpeg");
        EXTRA.put("jpeg", "image/jpeg");
        EXTRA.put("png", "image/png");
        EXTRA.put("gif", "image/gif");
        EXTRA.put("mp4", "video/mp4");
        EXTRA.put("mp3", "audio/mpeg");
    }

    /**
     * @param extension the type to use ("pdf" or ".pdf"); null or "" takes it from the file name
     * @return the MIME type, or null when unknown
     */
    public static String getMimeType(File file, String extension) {
        String ext = extension;
        if (TextUtils.isEmpty(ext) && file != null) {
            ext = FileUtils.getExtension(file.getName());
        }
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        ext = ext.toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : EXTRA.get(ext);
    }
}
