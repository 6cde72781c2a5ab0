package com.module.basis.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.module.basis.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放与重新编码
 */
public class ImageUtil {

    /**
     * 把图片缩小到不超过 maxWidth x maxHeight（保持比例），按format和quality编码写到destPath
     *
     * @return 写入成功返回true
     */
    public static boolean compressImage(File srcFile, int maxWidth, int maxHeight, Bitmap.CompressFormat format,
                                        int quality, String destPath) throws IOException {
        if (srcFile == null || !srcFile.exists()) {
            throw new IOException("source image not found: " + srcFile);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + srcFile);
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + srcFile);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = bitmap;
        if (scale < 1f) {
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File destFile = new File(destPath);
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(destFile);
        try {
            return scaled.compress(format, quality, out);
        } finally {
            FileUtils.closeIO(out);
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }
    }
}
