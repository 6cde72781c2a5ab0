/*
 * Draws grey horizontal bars beneath RecyclerView rows, inset on both sides by the blank_space
 * dimension, and leaves the first count adapter positions without a visible bar. getItemOffsets
 * reserves dividerHeight pixels below each item, and onDraw paints into that gap for the visible
 * children.
 */
package com.belnevia.solrifen.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

/**
 * 分割线
 *
 */
public class DividerNoHeadDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerHeight;
    /**
     * Number of leading adapter positions that get no visible bar. The no-argument constructor
     * leaves it at 0, so every position can get one.
     */
    private int count;

    public DividerNoHeadDecoration() {
        dividerPaint = new Paint();
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
    }

    public DividerNoHeadDecoration(int count) {
        this.count = count;
        dividerPaint = new Paint();
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        float top;
        float bottom;
        int left = parent.getPaddingLeft() + UIUtils.getDimens(R.dimen.blank_space);
        int right = parent.getWidth() - parent.getPaddingRight() - UIUtils.getDimens(R.dimen.blank_space);
        int childSize = parent.getChildCount();
        // Stops one short of the last attached child, so the bottom-most visible row never gets a
        // bar. With 5 children, i runs from 0 to 3.
        for (int i = 0; i < childSize - 1; i++) {
            View child = parent.getChildAt(i);
            // The first "count" items get a zero-height divider
            if (parent.getChildAdapterPosition(child) < count) {
                top = child.getBottom();
                bottom = child.getBottom();
            } else {
                top = child.getBottom();
                bottom = child.getBottom() + dividerHeight;
            }
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Applied to every item regardless of count, so the leading positions still keep a
        // dividerHeight gap that is left unpainted.
        outRect.bottom = dividerHeight;
    }
}
