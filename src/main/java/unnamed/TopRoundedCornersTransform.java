/*
 * Glide bitmap transformation that center-crops the image to the requested size and draws it onto
 * an ARGB_8888 bitmap with only its top two corners rounded. It draws a rounded rectangle of the
 * whole image, then repaints the two bottom corner squares with the same shader, which restores
 * their square edges. The radius is fixed at construction and included in the disk cache key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 只顶部圆角
 *
 */
public class TopRoundedCornersTransform extends BitmapTransformation {

    private float radius = 0f;

    public TopRoundedCornersTransform(int radius) {
        super();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        Bitmap toReuse = TransformationUtils.centerCrop(pool, toTransform,
                outWidth, outHeight);
        return roundCorners(pool, toReuse);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(),
                    source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 底部两个角画回直角
        canvas.drawRect(0, rectF.bottom - radius, radius, rectF.bottom, paint);
        // Example: a 200x100 image with radius 10 repaints (0,90)-(10,100) and (190,90)-(200,100)
        // with the image's own pixels.
        canvas.drawRect(rectF.right - radius, rectF.bottom - radius, rectF.right, rectF.bottom, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Including the float radius keeps entries for different radii, and for
        // RoundedCornersTransform2, apart.
        messageDigest.update((TopRoundedCornersTransform.class.getName() + radius).getBytes(CHARSET));
    }
}
