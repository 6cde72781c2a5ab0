/*
 * Glide bitmap transformation that first center-crops the image to the requested output size. It
 * then paints the largest centered circle of the result onto a square ARGB_8888 bitmap. transform
 * does the crop, and cropCircle cuts the centered square and draws it through a clamped shader.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CircleCropTransform extends BitmapTransformation {

    public CircleCropTransform() {

    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        Bitmap toReuse = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return cropCircle(pool, toReuse);
    }

    private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Example: a 300x200 input gives size 200, x = 50 and y = 0, and a circle of radius 100
        // centered at (100, 100).
        final int size = Math.min(source.getWidth(), source.getHeight());
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // ARGB_8888 has an alpha channel, which the area outside the circle needs; a new bitmap is
        // created when the pool returns none.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key holds only the class name, because instances carry no settings, so every
        // instance shares cached results.
        messageDigest.update(CircleCropTransform.class.getName().getBytes(CHARSET));
    }
}
