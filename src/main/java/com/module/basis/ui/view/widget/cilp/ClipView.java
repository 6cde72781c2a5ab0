/*
 * Covers the whole view with a translucent black mask, except for a centred window of borderWidth
 * × borderHeight, and then outlines that window with a 2px white frame. The window size comes only
 * from the two setters. Both sizes start at 0, which leaves the whole view masked.
 */
package com.module.basis.ui.view.widget.cilp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 动态绘制自定义大小展示区域的View
 */
public class ClipView extends View {

    /**
     * One paint serves both drawing passes, and onDraw switches its colour from the mask colour to
     * the frame colour on every draw.
     */
    private Paint mPaint;
    private int borderHeight;
    private int borderWidth;

    public static final int BORDER_DISTANCE = 50;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();

    }

    /**
     * 设置高度
     */
    public void setBorderHeight(int height) {
        borderHeight = height;
    }

    /**
     * 设置宽度
     */
    public void setBorderWidth(int width) {
        borderWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // 整体为蒙版的颜色
        mPaint.setColor(0xAA000000);
        // This is the horizontal gap on each side of the window. For example, width 1080 and
        // borderWidth 800 give leftGap 140, so the frame spans x 140 to 940.
        int leftGap = (width - borderWidth) / 2;
        // 上方蒙版
        canvas.drawRect(0, 0, width, (height - borderHeight) / 2, mPaint);
        // 下方蒙版
        canvas.drawRect(0, (height + borderHeight) / 2, width, height, mPaint);
        // 左边蒙版
        canvas.drawRect(0, (height - borderHeight) / 2, leftGap, (height+ borderHeight) / 2, mPaint);
        // 右边蒙版
        canvas.drawRect((width + borderWidth) / 2, (height - borderHeight) / 2, width, (height + borderHeight) / 2, mPaint);

        // 绘制边框粗细
        mPaint.setColor(Color.WHITE);
        // Stroke width only affects the drawLine calls, because the rectangles above are filled
        // with the paint's default FILL style.
        mPaint.setStrokeWidth(2);
        // 绘制上面线
        canvas.drawLine(leftGap, (height - borderHeight) / 2, width - leftGap,(height - borderHeight) / 2, mPaint);
        // 绘制下面线
        canvas.drawLine(leftGap, (height + borderHeight) / 2, width - leftGap,(height + borderHeight) / 2, mPaint);
        // 绘制左边线
        canvas.drawLine(leftGap, (height - borderHeight) / 2, leftGap,(height + borderHeight) / 2, mPaint);
        // 绘制右边线
        canvas.drawLine(width - leftGap, (height - borderHeight) / 2,width - leftGap, (height + borderHeight) / 2, mPaint);
    }

}
