package com.belnevia.solrifen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 搜索框：没有焦点且没有内容时，搜索图标和提示文字居中显示；获得焦点后靠左。
 * 有内容时右侧显示清除按钮，点击清除内容。
 */
public class IconCenterEditText extends AppCompatEditText implements View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * 获得焦点、失去焦点、按下回车
     */
    public interface OnEditTextListener {
        void onHasFocusAction(View v);

        void onLostFocusAction(View v);

        void onEnterKeyAction(View v);
    }

    /**
     * 点击清除按钮清空了内容
     */
    public interface OnClearTextListener {
        void onClearText();
    }

    private OnEditTextListener mEditTextListener;
    private OnClearTextListener mClearTextListener;
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public IconCenterEditText(Context context) {
        this(context, null);
    }

    public IconCenterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStrokeWidth(1.5f * mDensity);
        mIconPaint.setColor(Color.parseColor("#999999"));
        mClearPaint.setColor(Color.parseColor("#CCCCCC"));
        mClearPaint.setStrokeWidth(1.5f * mDensity);
        // 左侧留出搜索图标的位置，右侧留出清除按钮的位置
        setPadding(getPaddingLeft() + iconSize() + iconGap(), getPaddingTop(),
                getPaddingRight() + clearSize(), getPaddingBottom());
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
            }
        });
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        mEditTextListener = listener;
    }

    public void setOnClearTextListener(OnClearTextListener listener) {
        mClearTextListener = listener;
    }

    private boolean isIconCenter() {
        return !hasFocus() && TextUtils.isEmpty(getText());
    }

    private int iconSize() {
        return (int) (14 * mDensity);
    }

    private int clearSize() {
        return (int) (16 * mDensity);
    }

    private int iconGap() {
        return (int) (6 * mDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int icon = iconSize();
        // 居中时把图标和提示文字整体移到中间
        float offset = 0;
        CharSequence hint = getHint();
        if (isIconCenter()) {
            float textWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
            float content = icon + iconGap() + textWidth;
            offset = Math.max(0, (getWidth() - content) / 2f - (getPaddingLeft() - icon - iconGap()));
        }
        canvas.save();
        canvas.translate(offset, 0);
        int iconLeft = getPaddingLeft() - icon - iconGap() + getScrollX();
        int cy = getHeight() / 2;
        float r = icon * 0.35f;
        canvas.drawCircle(iconLeft + r + mIconPaint.getStrokeWidth(), cy - icon * 0.1f, r, mIconPaint);
        canvas.drawLine(iconLeft + 1.6f * r, cy + r * 0.5f, iconLeft + icon, cy + icon * 0.45f, mIconPaint);
        super.onDraw(canvas);
        canvas.restore();

        if (showClear()) {
            int size = clearSize();
            float cx = getWidth() - getPaddingRight() + size / 2f + getScrollX();
            float half = size * 0.3f;
            canvas.drawLine(cx - half, cy - half, cx + half, cy + half, mClearPaint);
            canvas.drawLine(cx - half, cy + half, cx + half, cy - half, mClearPaint);
        }
    }

    private boolean showClear() {
        return hasFocus() && !TextUtils.isEmpty(getText());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && showClear()
                && event.getX() >= getWidth() - getPaddingRight()) {
            clearText();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 清空内容并通知
     */
    public void clearText() {
        if (getText() != null) {
            getText().clear();
        }
        if (mClearTextListener != null) {
            mClearTextListener.onClearText();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        invalidate();
        if (mEditTextListener == null) {
            return;
        }
        if (hasFocus) {
            mEditTextListener.onHasFocusAction(v);
        } else {
            mEditTextListener.onLostFocusAction(v);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (mEditTextListener != null) {
                mEditTextListener.onEnterKeyAction(v);
            }
        }
        return false;
    }
}
