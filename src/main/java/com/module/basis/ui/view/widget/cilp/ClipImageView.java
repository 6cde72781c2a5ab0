package com.module.basis.ui.view.widget.cilp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可拖动、缩放的待剪切图片; 居中的剪切框大小由 setBorderWidth/setBorderHeight 设置(与 ClipView 的框一致),
 * 图片始终铺满剪切框, clip() 返回框内的图像.
 */
public class ClipImageView extends ImageView {

    private static final float MAX_SCALE_TIMES = 4f;

    private int borderWidth;
    private int borderHeight;
    private final Matrix mMatrix = new Matrix();
    private float mMinScale = 1f;
    private float mLastX;
    private float mLastY;
    private int mPointerId = -1;
    private final ScaleGestureDetector mScaleDetector;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(mMinScale, Math.min(mMinScale * MAX_SCALE_TIMES, current * factor));
                factor = target / current;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * 设置剪切框高度
     */
    public void setBorderHeight(int height) {
        borderHeight = height;
        resetMatrix();
    }

    /**
     * 设置剪切框宽度
     */
    public void setBorderWidth(int width) {
        borderWidth = width;
        resetMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 剪切框在本View中的位置, 居中显示; 未设置大小时为整个View
     */
    private RectF getBorderRect() {
        int w = getWidth();
        int h = getHeight();
        int bw = borderWidth > 0 ? Math.min(borderWidth, w) : w;
        int bh = borderHeight > 0 ? Math.min(borderHeight, h) : h;
        float left = (w - bw) / 2;
        float top = (h - bh) / 2;
        return new RectF(left, top, left + bw, top + bh);
    }

    /**
     * 图片缩放到刚好铺满剪切框并居中
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        RectF border = getBorderRect();
        float scale = Math.max(border.width() / dw, border.height() / dh);
        mMinScale = scale;
        mMatrix.reset();
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 平移使图片始终盖住剪切框
     */
    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        RectF border = getBorderRect();
        float dx = 0;
        float dy = 0;
        if (rect.left > border.left) {
            dx = border.left - rect.left;
        } else if (rect.right < border.right) {
            dx = border.right - rect.right;
        }
        if (rect.top > border.top) {
            dy = border.top - rect.top;
        } else if (rect.bottom < border.bottom) {
            dy = border.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = event.getPointerId(0);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(mPointerId);
                if (index >= 0 && !mScaleDetector.isInProgress()) {
                    float x = event.getX(index);
                    float y = event.getY(index);
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    checkBounds();
                    setImageMatrix(mMatrix);
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起的是跟踪的手指时改为跟踪另一根
                int up = event.getActionIndex();
                if (event.getPointerId(up) == mPointerId) {
                    int other = up == 0 ? 1 : 0;
                    mPointerId = event.getPointerId(other);
                    mLastX = event.getX(other);
                    mLastY = event.getY(other);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPointerId = -1;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 剪切图片
     *
     * @return 剪切框内的图像
     */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        RectF border = getBorderRect();
        Bitmap result = Bitmap.createBitmap(bitmap, (int) border.left, (int) border.top,
                (int) border.width(), (int) border.height());
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
