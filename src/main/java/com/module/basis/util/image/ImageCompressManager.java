/*
 * Makes compressed copies of image files in a "compress" folder under the app's files directory
 * and remembers, for each source path, where its copy lives. Records are kept in a static
 * in-memory map keyed by the MD5 of the source path string, so they last only as long as the
 * process. compressImage(path, width, height) reads the image bounds and picks a scale factor.
 * Small unscaled files are copied as they are; other images are resized by ImageCompress, or, if
 * that throws, decoded with sampling and re-encoded as JPEG until small enough. Outputs are named
 * by the MD5 of their content, so identical outputs share one file.
 */
package com.module.basis.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cloud7.firstpage.utils.ImageCompress;
import com.module.basis.system.config.BasisConstants;
import com.module.basis.util.file.MD5Util;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ImageCompressManager {
    /**
     * Maps md5(source path) to the compressed file path. putString and getString are not
     * synchronized; only the three path methods below hold the class lock.
     */
    private static Map<String, String> mCompressImageMap = new HashMap<String, String>(20);

    /**
     * Turns on anti-aliasing and bitmap filtering when a scaled bitmap is drawn; compressPNG sets
     * it on its canvas.
     */
    static public PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * 设置要保存的字符串值
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        try {
            if (mCompressImageMap == null)
                mCompressImageMap = new HashMap<String, String>(20);

            // A duplicate key replaces the earlier path.
            mCompressImageMap.put(key, value);
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
        }
    }

    /**
     * 获取字符串
     *
     * @param key
     * @return
     */
    public static String getString(String key, String defValue) {
        try {
            // Because presence is tested with containsKey, a key stored with a null value returns
            // null rather than defValue.
            if (mCompressImageMap != null && mCompressImageMap.containsKey(key))
                defValue = mCompressImageMap.get(key);
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
        }
        return defValue;
    }

    /**
     * 判断路径对应的图片是否已经压缩
     *
     * @param srcPath
     * @return
     */
    public static synchronized boolean checkImageIsCompress(String srcPath) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(srcPath)) {
                // The key is a hash of the path text, not the file content, so the same file
                // reached through a different path string is a miss.
                String compressPath = getString(MD5Util.md5(srcPath), null);
                if (!TextUtils.isEmpty(compressPath)) {
                    File file = new File(compressPath);

                    // A recorded path only counts while its file exists, is readable and is
                    // non-empty. If the cached file is deleted, this returns false even though the
                    // map entry remains.
                    if (file.exists() && file.canRead() && file.length() >= 1)
                        result = true;
                }
            }
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存被压缩过的文件路径
     *
     * @param srcPath
     * @param compressPath
     * @return
     */
    public static synchronized boolean saveCompressImagePath(String srcPath, String compressPath) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(srcPath)) {
                // Stores first and then checks the stored file. A null or missing compressPath is
                // recorded but returns false. The nested synchronized call re-enters the same
                // class lock.
                putString(MD5Util.md5(srcPath), compressPath);
                result = ImageCompressManager.checkImageIsCompress(srcPath);
            }
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取压缩图片路径
     *
     * @param srcPath
     * @return
     */
    public static synchronized String getCompressImagePath(String srcPath) {
        String compressPath = null;
        try {
            if (!TextUtils.isEmpty(srcPath)) {
                // Returns the recorded path without checking that the file still exists;
                // checkImageIsCompress does that check.
                compressPath = getString(MD5Util.md5(srcPath), null);
            }
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
        }
        return compressPath;
    }

    /**
     * 利用FileChannel实现文件复制
     */
    public static void fileChannelCopy(File inFile, File outFile) {
        // Overwrites outFile. Any failure is rethrown unchecked, and outFile may be left as a
        // partial copy.
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel out = null;
        FileChannel in = null;

        try {
            fi = new FileInputStream(inFile);
            fo = new FileOutputStream(outFile);
            in = fi.getChannel();//得到对应的文件通道
            out = fo.getChannel();//得到对应的文件通道
            in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Each close has its own try, so one failing close does not stop the others from
            // running.
            try {
                if (fi != null)
                    fi.close();
            } catch (Throwable e) {
            }
            try {
                if (in != null)
                    in.close();
            } catch (Throwable e) {
            }
            try {
                if (fo != null)
                    fo.close();
            } catch (Throwable e) {
            }
            try {
                if (out != null)
                    out.close();
            } catch (Throwable e) {
            }
        }
    }

    public static String compressImage(String path) {
        // Goes to the ImageUtil-based compressNewImage, not to the three-argument overload below.
        return compressNewImage(path);
    }

    public static String compressImage(String path, int width, int height) {
        if (TextUtils.isEmpty(path))
            return null;

        // Locks on the String object passed in, so two calls wait for each other only when they
        // pass the same instance.
        synchronized (path) {
            // 压缩文件的存放路径
            String cacheCompressDir = "";
            // 压缩后的绝对路径名
            String cacheCompressPath = "";

            // A zero width or height means the default target size constants are used.
            if (width == 0)
                width = BasisConstants.Image.COMPRESS_IMAGE_WIDTH_ANDROID;
            if (height == 0)
                height = BasisConstants.Image.COMPRESS_IMAGE_HEIGHT_ANDROID;

            Bitmap bitmap = null;

            File srcFile = null;
            FileInputStream inputStream = null;

            try {
                srcFile = new File(path);
                inputStream = new FileInputStream(srcFile);
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                // A bounds-only decode fills outWidth and outHeight without allocating pixels and
                // returns null, so bitmap stays null unless the fallback decodes it.
                bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, option);

                // Cleared so that the fallback's second decode produces real pixels.
                option.inJustDecodeBounds = false;

                int srcWidth = option.outWidth;
                int srcHeight = option.outHeight;

                float be = 1.0f;//be=1表示不缩放
                // Only the longer side is compared with its limit. For example, with limits
                // 1000x500, a 3000x4000 image gives be 4000/500 = 8. An 800x600 image gives be 1,
                // even though 600 exceeds 500, because the width is the longer side and it fits.
                if (srcWidth >= srcHeight && srcWidth > width) {//如果宽度大的话根据宽度固定大小缩放
                    be = (float) srcWidth / width;
                } else if (srcWidth <= srcHeight && srcHeight > height) {//如果高度高的话根据高度固定大小缩放
                    be = (float) srcHeight / height;
                }

                // A negative width or height argument would make be negative; this resets it to no
                // scaling.
                if (be <= 0)
                    be = 1;

                // The result of mkdirs is not checked; a missing directory surfaces later as a
                // write failure that ends in a null result.
                cacheCompressDir = UIUtils.getContext().getFilesDir() + "/compress/";
                File cacheDir = new File(cacheCompressDir);
                if (!cacheDir.exists())
                    cacheDir.mkdirs();

                String fileMD5 = null;

                //如果比例为1，比较文件的大小
                if (be == 1.0 && srcFile.length() <= 400 * 1024) {
                    // This branch runs when no scaling is needed and the file is at most 409,600
                    // bytes. The source is copied byte for byte under a name made from its content
                    // MD5 with a .jpg suffix, whatever its real format.
                    fileMD5 = getFileMD5(srcFile);
                    cacheCompressPath = cacheCompressDir + fileMD5 + ".jpg";

                    // If the copy fails, its RuntimeException reaches the outer catch, which
                    // returns null without recording anything.
                    fileChannelCopy(srcFile, new File(cacheCompressPath));

                    ImageCompressManager.saveCompressImagePath(path, cacheCompressPath);
                } else {
                    long starttime = SystemClock.uptimeMillis();

                    try {
                        // Without a '.', lastIndexOf returns -1 and the second substring throws.
                        // That sends the call into the fallback below.
                        String typeName = path.substring(path.lastIndexOf(".") + 1);
                        String filename = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));

                        //修改扩展名为原型的扩展名
                        cacheCompressPath = cacheCompressDir + filename + "_compress." + typeName;

                        // compress is the linear scale factor. If the scaled area still exceeds
                        // width*height, multiplying by the root of v brings it down to that area.
                        // Example: 4000x3000 into 2000x500 gives be 2, compress 0.5, area
                        // 3,000,000, v 0.333, so compress becomes 0.289.
                        double compress = 1.0f / be;
                        double v = 1.0f * width * height / ((double) srcWidth * compress * (srcHeight * compress));
                        if (v < 1) {
                            compress *= Math.sqrt(v);
                        }

                        // A false return becomes an exception, so a failed resize also takes the
                        // fallback path.
                        if (!new ImageCompress().resizeImage(path, cacheCompressPath, compress)) {
                            throw new Exception("opencv reszie image error");
                        }

                        // The resize writes to a temporary name first. It is then copied to its
                        // content-MD5 name and the temporary file is deleted.
                        File desFile = new File(cacheCompressPath);
                        if (desFile.exists() && desFile.length() > 0) {
                            fileMD5 = getFileMD5(desFile);
                            cacheCompressPath = cacheCompressDir + fileMD5 + ".jpg";

                            fileChannelCopy(desFile, new File(cacheCompressPath));

                            desFile.delete();

                            ImageCompressManager.saveCompressImagePath(path, cacheCompressPath);

                            if (LogUtil.DEBUG_MODE)
                                LogUtil.i("压缩图片耗时：-----" + (SystemClock.uptimeMillis() - starttime) + "--压缩大小：" + compress);
                        } else {
                            // An empty or missing output returns null and records nothing. This
                            // case does not take the fallback.
                            cacheCompressPath = null;
                        }
                    } catch (Throwable e) {
                        //压缩失败了，用默认的压缩方式
                        if (LogUtil.DEBUG_MODE) {
                            e.printStackTrace();
                        }

                        // Fallback: sampled decode followed by repeated JPEG quality reduction.
                        System.gc();

                        if (LogUtil.DEBUG_MODE)
                            LogUtil.i("使用Magick压缩失败转换为系统API------");

                        if (be <= 0)
                            be = 1;

                        // The cast truncates be, and BitmapFactory rounds the sample size down to
                        // a power of two. For example, 4000x3000 with be 3.7 gives 3, which
                        // decodes as 2, producing 2000x1500.
                        option.inSampleSize = (int) be;//设置缩放比例
                        option.inDither = true;
                        option.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, option);

                        //压缩好比例大小后再进行质量压缩
                        if (LogUtil.DEBUG_MODE)
                            LogUtil.i("be为--" + be + "，压缩后：width--  " + bitmap.getWidth() + "--height--" + bitmap.getHeight());

                        // Throws unchecked if encoding fails; the outer catch turns that into a
                        // null result.
                        ByteArrayOutputStream stream = compressImage(bitmap);
                        // Writes the bytes under their content-MD5 name. The returned path is null
                        // if the write failed, and that null is still recorded below.
                        cacheCompressPath = saveFile(stream);

                        if (LogUtil.DEBUG_MODE)
                            LogUtil.i("压缩图片耗时：-----" + (SystemClock.uptimeMillis() - starttime));

                        ImageCompressManager.saveCompressImagePath(path, cacheCompressPath);
                    }
                }
            } catch (OutOfMemoryError e) {
                // Out of memory while decoding or resizing gives a null result.
                cacheCompressPath = null;
                System.gc();
            } catch (Throwable e) {
                cacheCompressPath = null;
                if (LogUtil.DEBUG_MODE)
                    e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Throwable e) {
                }

                try {
                    if (bitmap != null) {
                        // Only the fallback decode leaves a bitmap here. In the copy and resize
                        // paths it is still null from the bounds decode.
                        bitmap.recycle();
                        bitmap = null;
                    }
                } catch (Throwable e) {
                    if (LogUtil.DEBUG_MODE)
                        e.printStackTrace();
                }
                System.gc();
            }
            return cacheCompressPath;
        }
    }

    public static String FormetFileMSize(long fileS) {//将文件大小处理成以M为单位的字符串，转换成浮点型
        DecimalFormat df = new DecimalFormat("#0.00");
        // 2 << 19 is 1,048,576, so bytes become mebibytes with two decimals; for example,
        // 1,572,864 becomes "1.50M".
        return df.format((double) fileS / (2 << 19)) + "M";
    }

    public static String compressNewImage(String path) {
        String result = null;
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        // Requires a '.' after the last '/'. This rejects "/a/b", "/a.b/c" and, since -1 <= -1, a
        // name with neither character.
        if (path.lastIndexOf(".") <= path.lastIndexOf("/")) {
            return result;
        }
        String typeName = path.substring(path.lastIndexOf(".") + 1);
        String filename = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));

        String cacheCompressDir = UIUtils.getContext().getFilesDir() + "/compress/";
        // The output keeps the source file name and extension. Sources with the same name in
        // different folders share one output path. Nothing is recorded in the path map.
        result = cacheCompressDir + filename + "_compress." + typeName;

        try {
            // ImageUtil is asked for JPEG at quality 75 whatever the extension in result.
            ImageUtil.compressImage(new File(path), BasisConstants.Image.COMPRESS_IMAGE_WIDTH_ANDROID, BasisConstants.Image.COMPRESS_IMAGE_HEIGHT_ANDROID, Bitmap.CompressFormat.JPEG, 75, result);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        // Null when compression threw.
        return result;
    }

    /**
     * 压缩PNG格式
     *
     * @param clipBitmap
     * @param path
     * @param be         压缩比例
     */
    private static String compressPNG(float showWidth, float showHeight, Bitmap clipBitmap, String path, float be) {
        long starttime = SystemClock.uptimeMillis();
        Bitmap ImgBmp = null;

        /** 对图片进行缩放 */
        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;
        // When be is 1 or less, the target is the shown size, giving a scale of 1. Otherwise the
        // target is the PNG size constants. Each axis is scaled on its own, so the aspect ratio
        // follows the constants rather than the source.
        if (be <= 1.0f) {
            scaleWidth = showWidth;
            scaleHeight = showHeight;
        } else {
            scaleWidth = BasisConstants.Image.COMPRESS_IMAGE_WIDTH_ANDROID_PNG;
            scaleHeight = BasisConstants.Image.COMPRESS_IMAGE_HEIGHT_ANDROID_PNG;
        }

        scaleWidth = scaleWidth / showWidth;
        scaleHeight = scaleHeight / showHeight;

        String cacheCompressPath = null;

        try {
            // On API 17 and later the display-metrics overload is used, and the bitmap is given
            // the screen density.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ImgBmp = Bitmap.createBitmap(UIUtils.getDisplayMetrics(), (int) (showWidth * scaleWidth), (int) (showHeight * scaleHeight),
                        Bitmap.Config.ARGB_8888);
                ImgBmp.setDensity(UIUtils.getDisplayMetrics().densityDpi);
            } else {
                ImgBmp = Bitmap.createBitmap((int) (showWidth * scaleWidth), (int) (showHeight * scaleHeight),
                        Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(ImgBmp);
            // The canvas is filled with opaque white first, so transparent PNG areas come out
            // white in the JPEG output.
            canvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);

            Matrix clip_Matrix = new Matrix();
            clip_Matrix.reset();
            clip_Matrix.postScale(scaleWidth, scaleHeight);

            canvas.setDrawFilter(pfd);

            canvas.drawBitmap(clipBitmap, clip_Matrix, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
            canvas.restore();// 恢复
            ByteArrayOutputStream stream = compressImage(ImgBmp);
            cacheCompressPath = saveFile(stream);

            if (LogUtil.DEBUG_MODE)
                LogUtil.i("压缩图片耗时：-----" + (SystemClock.uptimeMillis() - starttime));

            // Recorded under path, so checkImageIsCompress(path) then finds the JPEG.
            ImageCompressManager.saveCompressImagePath(path, cacheCompressPath);
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
            return null;
        } finally {
            // The caller's bitmap is recycled here on success and on failure alike, so the caller
            // must not use it after this call.
            if (clipBitmap != null) {
                clipBitmap.recycle();
                clipBitmap = null;
            }
            if (ImgBmp != null) {
                ImgBmp.recycle();
                ImgBmp = null;
            }

            ImgBmp = null;

            System.gc();
        }
        return cacheCompressPath;
    }

    /**
     * Returns the stream, already closed. If encoding fails an unchecked exception is thrown.
     */
    static private ByteArrayOutputStream compressImage(Bitmap image) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The first encode is at quality 100; the loop below runs only if that result exceeds
            // the limit.
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            // 循环判断如果压缩后图片是否大于400kb,大于继续压缩
            while (options > 10 && baos.toByteArray().length / 1024 > 400) {
                // Integer KB division means the loop continues while the output is at least
                // 410,624 bytes. Quality then steps through 100, 90, 80, 70, 60, 50, 45 and so on
                // down to 15. After that, options becomes 10 and the loop stops, so 15 is the
                // lowest quality tried even if the output is still larger.
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                if (options < 60) {
                    options -= 5;
                } else {
                    options -= 10;
                }
            }

            if (LogUtil.DEBUG_MODE)
                LogUtil.i("压缩图片完成大小：baos.toByteArray().length" + baos.toByteArray().length / 1024 + " / " + options);
            // An empty output is treated as an encoding failure.
            if (baos.size() == 0)
                throw new IOException("encode failed");
        } catch (Throwable e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so callers can still read the
                // returned bytes.
                if (baos != null)
                    baos.close();
            } catch (Throwable e) {
            }
        }
        return baos;
    }

    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each byte becomes two uppercase hex characters, high nibble first; for example, 0x3C gives
     * "3C". Callers lower-case the result.
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String getFileMD5(File file) {
        String value = null;
        // Returns null for a directory or missing file, and also when reading or hashing throws.
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            int length = -1;
            FileInputStream in = null;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Reads in 1 KB chunks, so the file is hashed without being loaded whole into
                // memory.
                while ((length = in.read(buffer, 0, 1024)) != -1) {
                    md5.update(buffer, 0, length);
                }
                // An MD5 digest is 16 bytes, so the name is 32 lowercase hex characters.
                value = toHexString(md5.digest()).toLowerCase();
            } catch (Throwable e) {
                if (LogUtil.DEBUG_MODE)
                    e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e) {
                    }
                }
            }
        }
        return value;
    }


    private static String saveFile(ByteArrayOutputStream baos) throws IOException {
        String fileMD5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The name comes from the encoded bytes, so identical outputs overwrite the same file.
            messageDigest.update(baos.toByteArray());
            fileMD5 = toHexString(messageDigest.digest()).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String cacheCompressDir = UIUtils.getContext().getFilesDir() + "/compress/";
        String cacheCompressPath = cacheCompressDir + fileMD5 + ".jpg";

        // The compress directory is not created here. If opening the file fails, the IOException
        // propagates to the caller instead of giving a null result.
        FileOutputStream fos = new FileOutputStream(new File(cacheCompressPath));
        ByteArrayOutputStream bsos = null;

        try {
            bsos = new ByteArrayOutputStream();
            // The bytes are copied into a second buffer and written from it. A failure at this
            // point returns null after both streams are closed.
            bsos.write(baos.toByteArray());
            bsos.writeTo(fos);
        } catch (Throwable e) {
            cacheCompressPath = null;
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Throwable e) {
                if (LogUtil.DEBUG_MODE)
                    e.printStackTrace();
            }
            try {
                if (bsos != null) {
                    bsos.close();
                }
            } catch (Throwable e) {
                if (LogUtil.DEBUG_MODE)
                    e.printStackTrace();
            }
        }

        return cacheCompressPath;
    }
}
