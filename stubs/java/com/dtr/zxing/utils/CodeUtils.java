// Stand-in for the zxing scanner module's CodeUtils (a local module, not published): decodes a QR
// code (or other 1D/2D code) from a bitmap with zxing core.
package com.dtr.zxing.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {

    /** Result of {@link #analyzeBitmap}. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /**
     * Decodes the code in the bitmap and answers on the calling thread.
     *
     * @param path where the bitmap came from (only for the caller's information)
     */
    public static void analyzeBitmap(Bitmap bitmap, String path, AnalyzeCallback callback) {
        String text = decode(bitmap);
        if (callback == null) {
            return;
        }
        if (text != null) {
            callback.onAnalyzeSuccess(bitmap, text);
        } else {
            callback.onAnalyzeFailed();
        }
    }

    /** The decoded text, or null when the bitmap holds no readable code. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (NotFoundException e) {
            try {
                reader.reset();
                Result result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
                return result.getText();
            } catch (Exception e2) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
