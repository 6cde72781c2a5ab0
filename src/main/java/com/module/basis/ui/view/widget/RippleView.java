package com.module.basis.ui.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 点击时从触点扩散水波纹的容器, 点击回调 CallOnClickListener
 */
public class RippleView extends RelativeLayout {

    public interface CallOnClickListener {
        void onClick();
    }

    private static final int RIPPLE_DURATION = 300;

    private CallOnClickListener mCallOnClickListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTouchX;
    private float mTouchY;
    private float mRadius;
    private ValueAnimator mAnimator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        mPaint.setColor(0x33000000);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRipple();
                if (mCallOnClickListener != null) {
                    mCallOnClickListener.onClick();
                }
            }
        });
    }

    public void setCallOnClickListener(CallOnClickListener callOnClickListener) {
        mCallOnClickListener = callOnClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    private void startRipple() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mTouchX == 0 && mTouchY == 0) {
            mTouchX = getWidth() / 2f;
            mTouchY = getHeight() / 2f;
        }
        float max = (float) Math.hypot(Math.max(mTouchX, getWidth() - mTouchX), Math.max(mTouchY, getHeight() - mTouchY));
        mAnimator = ValueAnimator.ofFloat(0, max);
        mAnimator.setDuration(RIPPLE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                if (animation.getAnimatedFraction() >= 1f) {
                    mRadius = 0;
                    mTouchX = 0;
                    mTouchY = 0;
                }
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(mTouchX, mTouchY, mRadius, mPaint);
        }
    }
}
