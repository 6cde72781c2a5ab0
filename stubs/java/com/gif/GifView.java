// Stand-in for the GIF view module (not published): a View that plays the GIF given as android:src
// (a raw or drawable resource) with android.graphics.Movie, looping while playing; pause() keeps
// the current frame. When the resource is no GIF it is shown as a still picture.
package com.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Movie movie;
    private Bitmap still;
    private boolean playing;
    private long startTime;
    private int position;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (resId != 0) {
            setGifResource(resId);
        }
    }

    public void setGifResource(int resId) {
        movie = null;
        still = null;
        InputStream in = null;
        try {
            in = getResources().openRawResource(resId);
            movie = Movie.decodeStream(in);
        } catch (Exception | LinkageError ignored) {
            movie = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (movie == null || movie.width() <= 0) {
            movie = null;
            try {
                still = BitmapFactory.decodeResource(getResources(), resId);
            } catch (Exception ignored) {
                still = null;
            }
        }
        requestLayout();
        invalidate();
    }

    public void play() {
        if (!playing) {
            playing = true;
            startTime = SystemClock.uptimeMillis() - position;
            invalidate();
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = movie != null ? movie.width() : still != null ? still.getWidth() : 0;
        int h = movie != null ? movie.height() : still != null ? still.getHeight() : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie != null) {
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            if (playing) {
                position = (int) ((SystemClock.uptimeMillis() - startTime) % duration);
            }
            movie.setTime(position);
            drawScaled(canvas, movie.width(), movie.height(), null);
            if (playing && getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (still != null) {
            drawScaled(canvas, still.getWidth(), still.getHeight(), still);
        }
    }

    private void drawScaled(Canvas canvas, int w, int h, Bitmap bitmap) {
        if (w <= 0 || h <= 0) {
            return;
        }
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(availW / w, availH / h);
        canvas.save();
        canvas.translate(getPaddingLeft() + (availW - w * scale) / 2, getPaddingTop() + (availH - h * scale) / 2);
        canvas.scale(scale, scale);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            movie.draw(canvas, 0, 0);
        }
        canvas.restore();
    }
}
