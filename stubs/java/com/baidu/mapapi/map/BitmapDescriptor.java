// Stand-in for the Baidu map SDK marker image (not served by any registry): a drawable resource
// or a bitmap, decoded when the map draws it.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {

    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /** null when the resource is no bitmap. */
    public Bitmap getBitmap(Resources res) {
        if (bitmap == null && resId != 0) {
            try {
                bitmap = BitmapFactory.decodeResource(res, resId);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && resId != 0) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
