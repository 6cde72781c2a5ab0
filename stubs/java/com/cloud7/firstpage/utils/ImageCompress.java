/*
 * Stand-in for the image-resize helper of a local module that is not published
 * (com.cloud7.firstpage.utils.ImageCompress): scales an image file by a factor and writes it.
 */
package com.cloud7.firstpage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompress {

    /**
     * Scales the image at srcPath by scale (0 &lt; scale &lt;= 1) and writes it to destPath, as PNG when
     * the destination ends with .png and as JPEG (quality 85) otherwise.
     *
     * @return true when the destination was written
     */
    public boolean resizeImage(String srcPath, String destPath, double scale) {
        if (srcPath == null || destPath == null || scale <= 0) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int targetWidth = Math.max(1, (int) Math.round(bounds.outWidth * Math.min(scale, 1.0)));
        int targetHeight = Math.max(1, (int) Math.round(bounds.outHeight * Math.min(scale, 1.0)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= targetWidth && bounds.outHeight / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(srcPath, options);
        if (source == null) {
            return false;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            return scaled.compress(format, 85, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
    }
}
