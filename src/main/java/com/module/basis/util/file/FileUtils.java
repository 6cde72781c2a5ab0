package com.module.basis.util.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.config.BasisConstants;
import com.module.basis.util.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件与目录工具
 */
public class FileUtils {

    /** H5公共资源目录名（common、jquery.mobile、plugin.apis 复制到这里） */
    private static final String JS_DIR = "js";
    /** H5应用的安装目录名（在JS目录下） */
    private static final String JS_APP_DIR = "apps";

    /** 关闭流，忽略异常 */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    if (LogUtil.DEBUG_MODE) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** 读完输入流并关闭，返回全部字节 */
    public static byte[] streamToBytes(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            closeIO(inputStream);
        }
    }

    /**
     * 把输入流写到输出流，完成后两个流都关闭
     *
     * @return 全部写入成功返回true
     */
    public static boolean saveStreamToFile(OutputStream outputStream, InputStream inputStream) {
        if (outputStream == null || inputStream == null) {
            closeIO(outputStream, inputStream);
            return false;
        }
        try {
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            LogUtil.w(e.getMessage(), e);
            return false;
        } finally {
            closeIO(outputStream, inputStream);
        }
    }

    /**
     * 把字节写到输出流（不关闭输出流）
     *
     * @return 写入成功返回true
     */
    public static boolean saveBytesToFile(OutputStream outputStream, byte[] bytes) {
        if (outputStream == null || bytes == null) {
            return false;
        }
        try {
            outputStream.write(bytes);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            LogUtil.w(e.getMessage(), e);
            return false;
        }
    }

    /**
     * 地址中的文件扩展名（不含点，小写），如 http://a/b/c.PNG?x=1 得到 png；没有时为null
     */
    public static String parseSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        path = path.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1).toLowerCase();
    }

    /**
     * 文件扩展名（不含点），没有时为空字符串
     */
    public static String getExtName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    /**
     * 缓存目录
     *
     * @param preferExternal 优先使用外部存储的缓存目录
     * @param appCachePath   使用其中的应用缓存子目录（BasisConstants.APP_CACHE_PATH）
     */
    public static File getCacheDirectory(Context context, boolean preferExternal, boolean appCachePath) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (appCachePath && !TextUtils.isEmpty(BasisConstants.APP_CACHE_PATH)) {
            dir = new File(dir, BasisConstants.APP_CACHE_PATH);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 应用缓存目录的路径（上传成功后可删除其中的文件） */
    public static String getAppCachePath() {
        return getCacheDirectory(BasisApplication.getApplication(), true, true).getAbsolutePath();
    }

    /** H5公共资源目录 */
    public static String getFileJsPath(Context context) {
        File dir = new File(context.getFilesDir(), JS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** H5应用安装目录 */
    public static String getFileJsAppPath(Context context) {
        File dir = new File(getFileJsPath(context), JS_APP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** 图片按format（质量100）编码后内容的MD5 */
    public static String md5sum(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return md5(out.toByteArray());
    }

    /**
     * 把图片按format和quality编码，以内容的MD5为文件名保存到dir下（扩展名按格式）
     *
     * @return 保存的文件路径
     */
    public static String computeMD5AndSaveFile(String dir, Bitmap bitmap, int quality, Bitmap.CompressFormat format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        byte[] bytes = out.toByteArray();
        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String ext = format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
        File file = new File(directory, md5(bytes) + "." + ext);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            if (!saveBytesToFile(fos, bytes)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            closeIO(fos);
        }
        return file.getAbsolutePath();
    }

    private static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
