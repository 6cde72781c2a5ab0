package com.belnevia.solrifen.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

/**
 * 列表分割线：每项下方一条细线，左右留白，最后一项无分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerHeight;

    public DividerDecoration() {
        dividerPaint = new Paint();
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft() + UIUtils.getDimens(R.dimen.blank_space);
        int right = parent.getWidth() - parent.getPaddingRight() - UIUtils.getDimens(R.dimen.blank_space);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && position == adapter.getItemCount() - 1) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = dividerHeight;
        }
    }
}
