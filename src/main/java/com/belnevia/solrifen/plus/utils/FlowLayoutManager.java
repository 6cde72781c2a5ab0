package com.belnevia.solrifen.plus.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子项从左到右依次排列，一行放不下时换到下一行。
 * 所有子项一次排好，不滚动；高度随内容（wrap_content）变化。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    public FlowLayoutManager() {
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount == 0 || state.isPreLayout()) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int fullW = w + lp.leftMargin + lp.rightMargin;
            int fullH = h + lp.topMargin + lp.bottomMargin;
            // 放不下时换行（行首的子项即使超宽也放在本行）
            if (x + fullW > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + w, y + lp.topMargin + h);
            x += fullW;
            lineHeight = Math.max(lineHeight, fullH);
        }
    }
}
