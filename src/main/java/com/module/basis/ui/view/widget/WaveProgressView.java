package com.module.basis.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形波浪进度: 水位随进度上升, 中间显示进度文字
 */
public class WaveProgressView extends View {

    private static final int MAX = 100;

    private int mCurrent;
    private String mText = "";
    private int mWaveColor = Color.parseColor("#CEF4F6");
    /** 每次设置进度时波形平移, 形成流动效果 */
    private float mWaveShift;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mCirclePath = new Path();

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mWavePaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        applyColor();
    }

    /**
     * @param color 颜色字符串, 如 "#CEF4F6"
     */
    public void setWaveColor(String color) {
        try {
            mWaveColor = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return;
        }
        applyColor();
        invalidate();
    }

    /**
     * @param current 当前进度(0-100)
     * @param text    中间显示的文字
     */
    public void setCurrent(int current, String text) {
        mCurrent = Math.max(0, Math.min(MAX, current));
        mText = text == null ? "" : text;
        mWaveShift += 0.15f;
        invalidate();
    }

    public int getCurrent() {
        return mCurrent;
    }

    public String getText() {
        return mText;
    }

    private void applyColor() {
        mWavePaint.setColor(mWaveColor);
        mBorderPaint.setColor(mWaveColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        float cx = w / 2f;
        float cy = h / 2f;

        canvas.save();
        mCirclePath.reset();
        mCirclePath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(mCirclePath);

        // 水位: 进度越大越高
        float level = cy + radius - 2 * radius * mCurrent / MAX;
        float amplitude = radius / 10f;
        float length = 2 * radius;
        mWavePath.reset();
        mWavePath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 2) {
            float y = (float) (level + amplitude * Math.sin(2 * Math.PI * (x - cx + radius) / length + mWaveShift));
            mWavePath.lineTo(x, y);
        }
        mWavePath.lineTo(cx + radius, cy + radius);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
