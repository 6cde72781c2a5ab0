/*
 * Draws dividers under RecyclerView items. Normally this is a thin line inset from both sides, but
 * after every 20th item by adapter position it is a thicker line across the full width.
 * getItemOffsets reserves exactly the height below each item that onDraw paints, so both must use
 * the same every-20th rule.
 */
package com.belnevia.solrifen.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

/**
 *  列表分割线颜色
 */
public class MultiStyleDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private int dividerHeight;
    private int dividerHeight2;

    /**
     * Reads the colour and both heights once from the app resources, so UIUtils.getContext() must
     * be available before construction.
     */
    public MultiStyleDividerDecoration() {
        dividerPaint = new Paint();
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
        dividerHeight2 = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height2);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();

        // Normal dividers are inset on each side by the parent's padding plus blank_space.
        int begin = parent.getPaddingLeft() + UIUtils.getDimens(R.dimen.blank_space);
        int end = parent.getWidth() - parent.getPaddingRight() - UIUtils.getDimens(R.dimen.blank_space);
        // The loop stops one short of the last attached child, so the last visible item gets no
        // painted divider, though its offset space is still reserved.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            float left = begin;
            float top = view.getBottom();
            float right = end;
            float bottom;
            // every 20th item gets a full-width, thicker divider
            if ( (parent.getChildAdapterPosition(view) + 1) % 20 == 0) {
                // Adapter positions 19, 39, 59 and so on take this branch; position 0 gives 1 % 20
                // and a thin inset line. top is the item's bottom edge, so the rectangle fills
                // exactly the reserved gap.
                left = 0;
                right = parent.getWidth();
                bottom = view.getBottom() + dividerHeight2;
            } else {
                bottom = view.getBottom() + dividerHeight;
            }
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Same rule as onDraw. A view with no adapter position gives -1 + 1 = 0, which takes the
        // thick branch.
        if ( (parent.getChildAdapterPosition(view) + 1) % 20 == 0) {
            outRect.bottom = dividerHeight2;
        } else {
            outRect.bottom = dividerHeight;
        }
    }

}
