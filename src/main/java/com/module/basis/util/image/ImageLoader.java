package com.module.basis.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.config.BasisConstants;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.file.MD5Util;
import com.module.basis.util.file.disk.DiskLruCache;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载：内存缓存 + 磁盘缓存（DiskLruCache，文件名为地址的MD5加 .0）+ 网络下载。
 * 磁盘缓存类型：{@link #DISK_CACHE_IMAGE} 图片，{@link #DISK_CACHE_RESOURCE} 网页资源（与
 * OkHTTPHelper.loadUrlResouce 共用，目录为 filesDir + BasisConstants.APP_CACHE_PATH）。
 */
public class ImageLoader {
    public static final int DISK_CACHE_IMAGE = 1;
    public static final int DISK_CACHE_RESOURCE = 2;

    private static final long IMAGE_DISK_CACHE_SIZE = 50L * 1024 * 1024;
    private static final long RESOURCE_DISK_CACHE_SIZE = 100L * 1024 * 1024;

    private static volatile ImageLoader mInstance;
    private static DiskLruCache mImageDiskCache;
    private static DiskLruCache mResourceDiskCache;

    private final LruCache<String, Bitmap> mMemoryCache;
    /** 每个ImageView当前要显示的地址，旧的加载结果不再覆盖新的 */
    private final Map<ImageView, String> mViewUrls = new WeakHashMap<>();

    private ImageLoader() {
        int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, BasisConstants.Image.IMAGE_LOADER_MAX_CACHE_MEMORY);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static ImageLoader instance() {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * 磁盘缓存，第一次使用时打开
     *
     * @param type {@link #DISK_CACHE_IMAGE} 或 {@link #DISK_CACHE_RESOURCE}
     */
    public static synchronized DiskLruCache getDiskLruCache(int type) {
        try {
            Context context = BasisApplication.getApplication();
            if (type == DISK_CACHE_RESOURCE) {
                if (mResourceDiskCache == null || mResourceDiskCache.isClosed()) {
                    String path = context.getFilesDir() + (BasisConstants.APP_CACHE_PATH == null ? File.separator : BasisConstants.APP_CACHE_PATH);
                    mResourceDiskCache = DiskLruCache.open(new File(path), 1, 1, RESOURCE_DISK_CACHE_SIZE);
                }
                return mResourceDiskCache;
            }
            if (mImageDiskCache == null || mImageDiskCache.isClosed()) {
                mImageDiskCache = DiskLruCache.open(new File(context.getCacheDir(), "images"), 1, 1, IMAGE_DISK_CACHE_SIZE);
            }
            return mImageDiskCache;
        } catch (IOException e) {
            LogUtil.e(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 同步取得要上传（或裁剪）的网络图片，按屏幕大小缩小；失败返回null
     */
    public static Bitmap getUploadImage(String url) {
        File file = getImageFile(url, DISK_CACHE_IMAGE, true);
        if (file == null) {
            return null;
        }
        return decodeFile(file.getAbsolutePath(), UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
    }

    public void loadImage(String url, ImageView imageView, boolean memoryCache, boolean requestNet, int width, int height) {
        loadImage(url, imageView, memoryCache, requestNet, DISK_CACHE_IMAGE, width, height);
    }

    /**
     * 异步加载图片到imageView
     *
     * @param memoryCache   使用内存缓存
     * @param requestNet    磁盘缓存中没有时从网络下载
     * @param diskCacheType 磁盘缓存类型
     * @param width         需要的宽度（按它缩小解码，0为屏幕宽度）
     * @param height        需要的高度（0为屏幕高度）
     */
    public void loadImage(String url, ImageView imageView, boolean memoryCache, boolean requestNet, int diskCacheType, int width, int height) {
        load(url, imageView, memoryCache, requestNet, diskCacheType, width, height, false, 0);
    }

    /**
     * 异步显示图片
     *
     * @param isOval      裁成圆形
     * @param defImageRes 加载时显示的图片，0为不显示
     * @param failImageRes 加载失败时显示的图片，0为不显示
     */
    public void displayImage(String url, ImageView imageView, boolean isOval, boolean requestNet, int defImageRes, int failImageRes) {
        if (imageView != null && defImageRes != 0) {
            imageView.setImageResource(defImageRes);
        }
        int width = imageView != null && imageView.getWidth() > 0 ? imageView.getWidth() : 0;
        int height = imageView != null && imageView.getHeight() > 0 ? imageView.getHeight() : 0;
        load(url, imageView, true, requestNet, DISK_CACHE_IMAGE, width, height, isOval, failImageRes);
    }

    private void load(final String url, final ImageView imageView, final boolean memoryCache, final boolean requestNet,
                      final int diskCacheType, int width, int height, final boolean isOval, final int failImageRes) {
        if (imageView == null) {
            return;
        }
        final int reqWidth = width > 0 ? width : UIUtils.getScreenWidth();
        final int reqHeight = height > 0 ? height : UIUtils.getScreenHeight();
        final String memoryKey = url + "_" + reqWidth + "x" + reqHeight + (isOval ? "_oval" : "");
        synchronized (mViewUrls) {
            mViewUrls.put(imageView, memoryKey);
        }
        if (TextUtils.isEmpty(url)) {
            showResult(imageView, memoryKey, null, failImageRes);
            return;
        }
        if (memoryCache) {
            Bitmap cached = mMemoryCache.get(memoryKey);
            if (cached != null && !cached.isRecycled()) {
                imageView.setImageBitmap(cached);
                return;
            }
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    File file = getImageFile(url, diskCacheType, requestNet);
                    if (file != null) {
                        bitmap = decodeFile(file.getAbsolutePath(), reqWidth, reqHeight);
                    }
                    if (bitmap != null && isOval) {
                        bitmap = toOval(bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    System.gc();
                } catch (Throwable e) {
                    LogUtil.w(e.getMessage(), e);
                }
                if (bitmap != null && memoryCache) {
                    mMemoryCache.put(memoryKey, bitmap);
                }
                final Bitmap result = bitmap;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(imageView, memoryKey, result, failImageRes);
                    }
                });
            }
        });
    }

    private void showResult(ImageView imageView, String memoryKey, Bitmap bitmap, int failImageRes) {
        synchronized (mViewUrls) {
            // 这个ImageView已经在加载别的图片
            if (!memoryKey.equals(mViewUrls.get(imageView))) {
                return;
            }
            mViewUrls.remove(imageView);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (failImageRes != 0) {
            imageView.setImageResource(failImageRes);
        }
    }

    /**
     * 图片对应的本地文件：本地路径直接使用；网络地址先查磁盘缓存，没有时（requestNet）下载到缓存
     */
    private static File getImageFile(String url, int diskCacheType, boolean requestNet) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("file://")) {
            url = url.substring("file://".length());
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            File file = new File(url);
            return file.exists() ? file : null;
        }
        DiskLruCache diskCache = getDiskLruCache(diskCacheType);
        if (diskCache == null) {
            return null;
        }
        String key = MD5Util.md5(url);
        File cacheFile = new File(diskCache.getDirectory(), key + ".0");
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                snapshot.close();
                return cacheFile;
            }
            if (!requestNet) {
                return null;
            }
            Object[] data = new OkHTTPHelper().download(url, true, null);
            if (data == null || data[0] == null) {
                return null;
            }
            InputStream inputStream = (InputStream) data[0];
            String mimeType = data[1] == null ? "" : "image/" + data[1];
            DiskLruCache.Editor editor = diskCache.edit(key, mimeType);
            if (editor == null) {
                // 另一个线程正在写这个条目
                FileUtils.closeIO(inputStream);
                return null;
            }
            OutputStream outputStream = null;
            boolean saved;
            try {
                outputStream = editor.newOutputStream(0);
                saved = FileUtils.saveStreamToFile(outputStream, inputStream);
            } catch (Throwable e) {
                if (outputStream != null) {
                    FileUtils.closeIO(outputStream);
                }
                FileUtils.closeIO(inputStream);
                editor.abort();
                throw e;
            }
            if (saved) {
                editor.commit();
                return cacheFile;
            }
            editor.abort();
        } catch (IOException e) {
            LogUtil.w(e.getMessage(), e);
        }
        return null;
    }

    /** 按需要的大小缩小解码 */
    private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap toOval(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (source.getWidth() != size || source.getHeight() != size) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
