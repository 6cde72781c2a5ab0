package unnamed;

import java.io.File;

/**
 * 文件MIME类型, see {@link MimeTypes}
 */
public class MimeTypeUtil {

    public static String getMimeType(File file, String extension) {
        return MimeTypes.getMimeType(file, extension);
    }
}
