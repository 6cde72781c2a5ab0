/*
 * A TextView that passes every text it shows through StringUtil.applySpacing with a spacing value
 * in pixels and stores the result as a spannable. The spacing comes from the textSpace attribute
 * or from setTextSpace, and each change reprocesses the current text.
 */
package com.module.basis.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.module.basis.R;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;

public class SpaceTextView extends TextView {
    /**
     * Stays at NORMAL (0) with the one-argument constructor, which skips the attribute read.
     */
    private float spacing = Spacing.NORMAL;
    public SpaceTextView(Context context) {
        super(context);
    }

    public SpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpace(context, attrs);
    }

    public SpaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpace(context, attrs);
    }

    private void initSpace(Context context, AttributeSet attrs){
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SpaceTextView);
        spacing = arr.getDimension(R.styleable.SpaceTextView_textSpace, 0);
        // Reapplied after reading the attribute so that text set while the superclass constructor
        // ran gets the attribute's spacing.
        applySpacing(getText());
        arr.recycle();
    }

    /**
     * 文字间距设置
     */
    public void setTextSpace(float spacing) {
        // Takes sp and stores pixels, whereas the attribute is already read as a pixel dimension.
        this.spacing = UIUtils.sp2px(getContext(), spacing);
        applySpacing(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every path goes through applySpacing; the requested buffer type is ignored and null
        // becomes an empty string.
        applySpacing(text);
    }

    /**
     * 设置文字间距
     */
    private void applySpacing(CharSequence text) {
        super.setText(StringUtil.applySpacing(spacing, text == null ? "" : text.toString()), BufferType.SPANNABLE);
    }

    public class Spacing {
        public static final float NORMAL = 0f;
    }
}
