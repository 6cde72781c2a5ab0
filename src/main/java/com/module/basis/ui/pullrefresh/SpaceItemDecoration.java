package com.module.basis.ui.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表Item间隔, 间隔区域用 color 填充
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSpace;
    private final int mSpanCount;
    private final boolean mDrawTop;
    private final Paint mPaint;

    /**
     * @param orientation LinearLayoutManager.VERTICAL 时间隔在Item下方, 否则为网格间隔
     * @param color       间隔颜色
     * @param space       间隔大小(px)
     * @param spanCount   网格列数, 线性列表传0
     * @param drawTop     第一行上方是否也留间隔
     */
    public SpaceItemDecoration(Context context, int orientation, int color, int space, int spanCount, boolean drawTop) {
        mOrientation = orientation;
        mSpace = space;
        mSpanCount = spanCount;
        mDrawTop = drawTop;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mSpanCount > 0) {
            int column = position % mSpanCount;
            outRect.left = column * mSpace / mSpanCount;
            outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
            outRect.bottom = mSpace;
            if (mDrawTop && position < mSpanCount) {
                outRect.top = mSpace;
            }
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = mSpace;
            if (mDrawTop && position == 0) {
                outRect.top = mSpace;
            }
        } else {
            outRect.right = mSpace;
            if (mDrawTop && position == 0) {
                outRect.left = mSpace;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mSpace <= 0) {
            return;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            if (mSpanCount > 0 || mOrientation == LinearLayoutManager.VERTICAL) {
                // 下方间隔
                c.drawRect(left, bottom, right, bottom + mSpace, mPaint);
                if (mDrawTop && parent.getChildAdapterPosition(child) >= 0
                        && parent.getChildAdapterPosition(child) < Math.max(mSpanCount, 1)) {
                    c.drawRect(left, top - mSpace, right, top, mPaint);
                }
            } else {
                // 右侧间隔
                c.drawRect(right, top, right + mSpace, bottom, mPaint);
            }
        }
    }
}
