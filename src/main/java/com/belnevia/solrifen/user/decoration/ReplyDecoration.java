package com.belnevia.solrifen.user.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

/**
 * 回复、收藏列表的分割线：每项下方一条通栏厚分割线
 */
public class ReplyDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerHeight;

    public ReplyDecoration() {
        dividerPaint = new Paint();
        dividerPaint.setColor(UIUtils.getContext().getResources().getColor(R.color.grey_lv6));
        dividerHeight = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height2);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }
}
