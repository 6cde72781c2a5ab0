// Stand-in for the IM SDK (com.alibaba.mobileim): decodes drawable resources once and keeps them.
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.alibaba.mobileim.channel.IMChannel;

public class YWIMImageUtils {

    private static final LruCache<Integer, Bitmap> CACHE = new LruCache<Integer, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Bitmap getFromCacheOrDecodeResource(int resId) {
        Bitmap bitmap = CACHE.get(resId);
        if (bitmap == null && IMChannel.getApplication() != null) {
            bitmap = BitmapFactory.decodeResource(IMChannel.getApplication().getResources(), resId);
            if (bitmap != null) {
                CACHE.put(resId, bitmap);
            }
        }
        return bitmap;
    }
}
