package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照/裁剪输出文件的Uri
 */
public class FileUriHelper {

    /** FileProvider authority: the app's package name + this suffix (see res/xml/unnamed_file_paths.xml) */
    public static final String AUTHORITY_SUFFIX = ".fileprovider";

    /**
     * A new, empty image file in the cache folder, as a content Uri of the app's FileProvider, or
     * as a file Uri when no provider is declared.
     */
    public static Uri createUri(Context context) {
        File dir = new File(CacheDirUtil.getCacheDir(context), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, FileNameUtils.generateFileName());
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        } catch (RuntimeException e) {
            // no provider for the authority
            return Uri.fromFile(file);
        }
    }
}
