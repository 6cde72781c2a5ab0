package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存图片到缓存目录
 */
public class BitmapStore {

    /**
     * Writes the bitmap as JPEG (quality 90) into the cache folder; null when writing fails.
     */
    public static File saveToFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(CacheDirUtil.getCacheDir(context), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, FileNameUtils.generateFileName());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            DebugLog.e("BitmapStore", "cannot save " + file + ": " + e.getMessage());
            file.delete();
            return null;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
