/*
 * Item decoration that leaves a thin, inset grey divider below each item and a thicker, full-width
 * band below every 20th item. getItemOffsets reserves the space, and onDraw paints into it using
 * the same index test.
 */
package com.belnevia.solrifen.user.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

/**
 * 类描述：切割线(最后一节无分割线，分页有厚分割线)
 */

public class DividerNoBottomDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerHeight;
    private int dividerHeight2;

    public DividerNoBottomDecoration() {
        dividerPaint = new Paint();
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight =UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
        dividerHeight2 =UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height2);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        // Thin dividers are inset by blank_space on both sides within the padding.
        int dividerLeft = parent.getPaddingLeft()+ UIUtils.getDimens(R.dimen.blank_space);
        int dividerRight = parent.getWidth() - parent.getPaddingRight() - UIUtils.getDimens(R.dimen.blank_space);
        // The loop stops before the last visible child, so nothing is painted under it.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child);
            int left = dividerLeft;
            int right = dividerRight;
            float bottom = child.getBottom();
            // Positions 19, 39, 59 and so on satisfy (index+1)%20==0 and get the thick band across
            // the full width.
            if ((index + 1 )%20 == 0) {
                bottom = child.getBottom() + dividerHeight2;
                left = 0;
                right = parent.getWidth();
            } else if (index == state.getItemCount() - 1) {
                bottom = child.getBottom();
            } else {
                bottom = child.getBottom() + dividerHeight;
            }
            c.drawRect(left, child.getBottom(), right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int index = parent.getChildAdapterPosition(view);
        // Same boundary test as onDraw: e.g. index 39 reserves dividerHeight2, while index 40
        // reserves dividerHeight.
        if ((index + 1)%20 == 0) {
            outRect.bottom = dividerHeight2;
        } else {
            outRect.bottom = dividerHeight;
        }
    }
}
