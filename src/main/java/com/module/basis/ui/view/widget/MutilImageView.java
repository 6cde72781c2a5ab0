/*
 * A ViewGroup that lays out up to four child ImageViews as a grid whose cell shapes depend on
 * allItemNum. The first pass that sees a non-zero width stores it in viewWidth (onMeasure, or
 * onLayout if it comes first) and calls initWhs. initWhs sizes the cells into whs and doXY then
 * gives each cell its position. cureHeight turns the cells into the measured height, and onLayout
 * places child i into cell i. Children come from addItems, and setAllItemNum rebuilds the cells
 * only once a width is known.
 */
package com.module.basis.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.module.basis.R;

import java.util.ArrayList;
import java.util.List;

public class MutilImageView extends ViewGroup {
    /**
     * Mutable cell box in pixels, relative to this view. initWhs creates each box with x and y at
     * 0 and fills only the size; doXY then overwrites the position in place.
     */
    public static class Rect {
        public int x, y, w, h;

        public Rect(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }

    /**
     * Number of ImageViews init creates, taken from the mutilDefaultItemNum attribute, so without
     * that attribute there are no children until addItems is called.
     */
    private int defaultItemNum = 0;
    /**
     * 为0时表示尚未测量
     */
    private int viewWidth;
    /**
     * Starts as 2 in dp units. initDefaultValue converts it to pixels, and the mutilPadding
     * attribute, read afterwards, replaces it when present.
     */
    private int gap = 2;
    /**
     * Selects the layout case. initWhs builds cells only for 1 to 4; any other value leaves whs
     * empty, so no child is placed and the measured height is 0.
     */
    private int allItemNum = 4;
    private int lineItemNum = 2;
    /**
     * 非0且小于viewWidth时作为绘制宽度，否则只取viewWidth
     */
    private int limitWidth;
    private int nineItemBackgroundColor = 0;

    /**
     * Cell boxes indexed like the children: entry i is the bounds onLayout gives child i.
     */
    private ArrayList<Rect> whs = new ArrayList<Rect>();
    private List<ImageView> imgs = new ArrayList<ImageView>();
    /**
     * Set only by initWhs, and doXY wraps rows against it, so a limitWidth narrower than the view
     * leaves space unused on the right.
     */
    private int canvasWidth;

    public MutilImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public MutilImageView(Context context) {
        this(context, null);
    }

    /**
     * The order matters. The dp default gap is converted before the attributes can override it,
     * and the attributes, including the item background color, are read before the default
     * children are created with them.
     */
    public void init(Context context, AttributeSet attrs) {
        initDefaultValue();
        initAttrs(context, attrs);
        addItems(defaultItemNum);
    }

    public void initDefaultValue() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gap, dm);
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MutilImageView);

        gap = arr.getDimensionPixelSize(R.styleable.MutilImageView_mutilPadding, gap);
        allItemNum = arr.getInteger(R.styleable.MutilImageView_mutilAllItemNum, allItemNum);
        lineItemNum = arr.getInteger(R.styleable.MutilImageView_mutilLineItemNum, lineItemNum);
        limitWidth = arr.getInteger(R.styleable.MutilImageView_mutilMaxWidth, limitWidth);
        defaultItemNum = arr.getInteger(R.styleable.MutilImageView_mutilDefaultItemNum, defaultItemNum);
        nineItemBackgroundColor = arr.getColor(R.styleable.MutilImageView_mutilItemBackgroundColor, nineItemBackgroundColor);

        arr.recycle();
    }

    public void setLimitWidth(int limitWidth) {
        this.limitWidth = limitWidth;
    }

    public void setLineItemNum(int lineItemNum) {
        this.lineItemNum = lineItemNum;
    }

    /**
     * Only ever grows the children. With 3 present, addItems(4) adds one view and addItems(2) does
     * nothing. Each view goes into imgs and into the child list, so imgs matches the child order
     * as long as children are only added here.
     */
    public void addItems(int num) {
        if (num > imgs.size()) {
            int n = num - imgs.size();
            for (int i = 0; i < n; i++) {
                ImageView img = new ImageView(getContext());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setBackgroundColor(nineItemBackgroundColor);
                imgs.add(img);
                addView(img);
            }
        }
    }

    /**
     * Rebuilds the cells only when a width is already known; before the first measure, initWhs
     * returns at once and the measure pass builds them instead. No requestLayout is issued here.
     */
    public void setAllItemNum(int n) {
        allItemNum = n;
        initWhs();
    }

    /**
     * Returns the internal list itself, so callers fill the same views that onLayout positions.
     */
    public List<ImageView> getImageViews() {
        return imgs;
    }

    public void setData(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
    }

    /**
     * Sizes the cells for the current allItemNum from canvasWidth, then lets doXY assign
     * positions. With canvasWidth 300 and gap 2, w = (300 - 2) / 2 = 149, so two items are 149x300
     * and four are 149x149.
     */
    private void initWhs() {
        if (viewWidth == 0) {
            return;
        }

        if (limitWidth != 0 && limitWidth < viewWidth) {
            canvasWidth = limitWidth;
        } else {
            canvasWidth = viewWidth;
        }
        // Cleared before rebuilding so a count change doesn't keep cells from the previous layout.
        whs.clear();
        if (allItemNum == 1) {
            whs.add(new Rect(0, 0, canvasWidth, canvasWidth));
        } else if (allItemNum == 2) {
            // Two full-height half-width cells side by side. Integer division can leave a spare
            // pixel: at width 301, (301 - 2) / 2 = 149, and 149 + 2 + 149 = 300.
            int w = (canvasWidth - gap) / 2;
            int h = canvasWidth;
            whs.add(new Rect(0, 0, w, h));
            whs.add(new Rect(0, 0, w, h));
        } else if (allItemNum == 3) {
            // One tall cell on the left beside two square cells stacked on the right. The stack is
            // 2w + gap high.
            int w = (canvasWidth - gap) / 2;
            int h = canvasWidth;
            whs.add(new Rect(0, 0, w, h));
            whs.add(new Rect(0, 0, w, w));
            whs.add(new Rect(0, 0, w, w));
        } else if (allItemNum == 4) {
            // Square cells for a 2x2 grid; doXY wraps the third one because 149 + 302 > 300.
            int w = (canvasWidth - gap) / 2;
            int h = w;
            whs.add(new Rect(0, 0, w, h));
            whs.add(new Rect(0, 0, w, h));
            whs.add(new Rect(0, 0, w, h));
            whs.add(new Rect(0, 0, w, h));
        }
        doXY();
    }

    /**
     * Flows the cells left to right and starts a new row a gap below the previous cell's bottom
     * once the next cell would cross canvasWidth. The 3-item branch differs only in where a
     * wrapped row starts: at the column after the first cell, so the two small cells stack beside
     * the tall one.
     */
    private void doXY() {
        if (allItemNum == 3) {
            int len = whs.size();
            int x = 0;
            int y = 0;
            int bottom = 0;

            // x of the column to the right of the first item
            int second = 0;
            for (int i = 0; i < len; i++) {
                Rect rect = whs.get(i);

                // Wraps against canvasWidth, the capped drawing width.
                if (rect.w + x > canvasWidth) { // next line
                    // For three items at width 300, cell 0 is placed at (0,0) as 149x300 and cell
                    // 1 at (151,0). x is then 302, so cell 2 wraps to y = 149 + 2 = 151, x =
                    // second = 151.
                    y = bottom + gap;
                    x = second;
                }

                setRect(rect, x, y, rect.w, rect.h);

                x += rect.w + gap;
                if (i == 0) {
                    second = x;
                }
                // bottom follows only the last placed cell, not the tallest in its row. That is
                // what puts the third cell under the second (bottom 149) rather than under the
                // tall first cell (bottom 300).
                bottom = y + rect.h;
            }
        } else {
            int len = whs.size();
            int x = 0;
            int y = 0;
            int bottom = 0;

            for (int i = 0; i < len; i++) {
                Rect rect = whs.get(i);

                if (rect.w + x > canvasWidth) { // next line
                    y = bottom + gap;
                    // Here wrapped rows restart at the left edge; four cells at width 300 land at
                    // (0,0), (151,0), (0,151) and (151,151).
                    x = 0;
                }

                setRect(rect, x, y, rect.w, rect.h);

                x += rect.w + gap;
                bottom = y + rect.h;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no children, or a count of zero or less, nothing is laid out.
        if (getChildCount() == 0 || allItemNum <= 0)
            return;
        int w = r - l;
        // Also stores the width when layout runs before a measure has stored one. Once viewWidth
        // is non-zero, later size changes don't rebuild the cells.
        if (viewWidth == 0 && viewWidth != w) {
            viewWidth = w;
            initWhs();
        }
        int len = getChildCount();
        int rectCount = whs.size();
        // Bounded by both counts: children beyond the last cell keep whatever bounds they had, and
        // cells beyond the last child are ignored.
        for (int i = 0; i < len && i < rectCount; i++) {
            final View image = getChildAt(i);
            Rect rect = whs.get(i);
            setPos(image, rect);
        }
    }

    /**
     * Derives the content height from the cells. For 1 to 3 items the first cell spans the full
     * height (300 at width 300); for four it is two rows plus the gap (149 + 149 + 2 = 300).
     * Returns 0 while whs is empty, for instance before a width is known.
     */
    public int cureHeight() {
        int h = 0;
        if (allItemNum > 0 && whs.size() > 0) {
            if (allItemNum == 1) {
                h = whs.get(0).h;
            } else if (allItemNum == 2) {
                h = whs.get(0).h;
            } else if (allItemNum == 3) {
                h = whs.get(0).h;
            } else if (allItemNum == 4) {
                h = whs.get(0).h + whs.get(2).h + gap;
            } else if (allItemNum == 5) {
                h = whs.get(0).h + whs.get(2).h + gap;
            } else {
                // Fallback height: the lowest cell bottom among cells that have a child.
                int len = getChildCount();
                int rectCount = whs.size();
                int cellBottom = 0;
                for (int i = 0; i < len && i < rectCount; i++) {
                    cellBottom = whs.get(i).y + whs.get(i).h;
                    if (cellBottom > h) {
                        h = cellBottom;
                    }
                }
            }
        }

        return h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // A zero width leaves viewWidth at 0, so a later pass can still store a real width.
        if (viewWidth == 0) {
            viewWidth = w;
            initWhs();
        }

        // 计算高度
        int h = cureHeight();

        // heightMeasureSpec is never consulted; the measured height is always the one derived from
        // the cells, even under an EXACTLY spec.
        setMeasuredDimension(w == 0 ? viewWidth : w, h);
    }

    private void setPos(View view, int x, int y, int w, int h) {
        view.layout(x, y, x + w, y + h);
    }

    private void setPos(View view, Rect rect) {
        view.layout(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h);
    }

    private void setRect(Rect rect, int x, int y, int w, int h) {
        rect.x = x;
        rect.y = y;
        rect.w = w;
        rect.h = h;
    }
}
