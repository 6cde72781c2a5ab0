/*
 * Item decoration for a feed list that reserves a white gap above each item and, for items that
 * begin a new year, draws the year text in that gap. getItemOffsets and onDraw both ask the
 * callback for the item at the adapter position and choose the same height by the same rules: 84dp
 * for a year header, 20dp for a date start (13dp at position 0), and 5dp otherwise. onDraw fills
 * exactly the space that getItemOffsets reserved, so the two must change together.
 */
package com.belnevia.solrifen.user;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;

/**
 * 动态item修饰
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * May return null for a position; that item then gets no offset and no painting.
     */
    private DecorationCallback callback;
    private Paint paint;
    private TextPaint textPaint;

    public SectionItemDecoration(DecorationCallback callback) {
        this.callback = callback;
        paint = new Paint();
        paint.setColor(UIUtils.getColor(R.color.white));

        textPaint = new TextPaint();
        // 设置抗锯齿
        textPaint.setAntiAlias(true);
        // 24dp year text, drawn left-aligned so the x passed to drawText is its start.
        textPaint.setTextSize(UIUtils.dip2px(24));
        textPaint.setColor(UIUtils.getColor(R.color.page_day));
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Gaps span only the content width, inside the horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // 每个item布局都画上分隔线
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // Children being removed can report RecyclerView.NO_POSITION (-1), which is passed to
            // the callback unchanged.
            int position = parent.getChildAdapterPosition(child);    // 当前View所对应的
            FreshItem item = callback.getFreshItem(position);
            if (item == null) {
                continue;
            }

            if (item.isShowYear) {
                // At density 2, a child top of 300px gives a rectangle from 132 to 300 and a text
                // baseline at 300-42=258, 40px from the left.
                float top = child.getTop() - UIUtils.dip2px(84);
                float bottom = child.getTop();
                c.drawRect(left, top, right, bottom, paint);    // 留白
                c.drawText(item.year, left + UIUtils.dip2px(20), bottom - UIUtils.dip2px(21), textPaint);    // 在divider矩形画上文本
            } else if (item.isShowDate) {
                int dip = UIUtils.dip2px(20);
                // The first item uses a smaller gap, matching getItemOffsets.
                if (position == 0) {
                    dip = UIUtils.dip2px(13);
                }
                c.drawRect(left, child.getTop() - dip, right, child.getTop(), paint);    // 留白
            } else {
                c.drawRect(left, child.getTop() - UIUtils.dip2px(5), right, child.getTop(), paint);    // 留白
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        FreshItem item = callback.getFreshItem(position);
        if (item == null) {
            return;
        }
        if (item.isShowYear) {
            outRect.top = UIUtils.dip2px(84);
        } else if (item.isShowDate) {
            if (position == 0) {
                outRect.top = UIUtils.dip2px(13);
            } else {
                outRect.top = UIUtils.dip2px(20);
            }
        } else {
            // Ordinary items are separated by a 5dp strip, which onDraw paints white.
            outRect.top = UIUtils.dip2px(5);
        }
    }

    public interface DecorationCallback {
        FreshItem getFreshItem(int position);
    }

}
