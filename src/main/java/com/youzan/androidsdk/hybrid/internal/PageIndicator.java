/*
 * Draws a row of dots for a ViewPager, one per real page, plus a filled dot on the selected page.
 * setViewPager registers this view as the pager's page-change listener. onPageSelected and
 * setCurrentItem update currentPage and scrollPage, and onDraw lays the dots out from the radius
 * and the padding. When the pager's adapter is a PagerImageAdapter, page counts and positions come
 * from its real data size rather than its looped count, so a looping banner still shows one dot
 * per image.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

class PageIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Opaque ARGB colors for the unselected dots, the outline ring and the selected dot.
     */
    private static final int PAGE_COLOR = 0xffcccccc;
    private static final int STROKE_COLOR = 0xffeeeeee;
    private static final int SELECTED_COLOR = 0xfff03000;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context) {
        this(context, null);
    }

    /**
     * The paint colors and the radius are set only outside edit mode, so a layout preview gets
     * default paints and a zero radius.
     */
    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            pagePaint.setStyle(Paint.Style.FILL);
            pagePaint.setColor(PAGE_COLOR);

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(STROKE_COLOR);

            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(SELECTED_COLOR);

            radius = HybridStyles.Dimens.dpToPx(4.0F);
        }
    }

    /**
     * snap makes the filled dot use scrollPage. currentPage is the position last selected or set,
     * and scrollState holds the pager's last reported scroll state.
     */
    private boolean snap = true;
    private float radius;
    private int currentPage;
    private int scrollPage;
    private int scrollState;
    private ViewPager viewPager;

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    /**
     * A positive width makes onDraw shrink the page dots and draw an outline ring at the full
     * radius; a width of zero turns the ring off.
     */
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public boolean isSnap() {
        return snap;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a bound pager, with zero pages, or when currentPage is past the
        // last page, such as after the data has shrunk.
        if (viewPager != null) {
            final int count = getPageCount();
            if (count == 0 || currentPage >= count) {
                return;
            }

            final int width = getWidth();
            final int left = getPaddingLeft();
            final int right = getPaddingRight();
            final int top = getPaddingTop();

            // Dots are spaced fullRaius apart, center to center, which is four radii.
            final float doubleRaius = radius * 2;
            final float fullRaius = doubleRaius * 2;

            // Draw stroked circles
            final float topY = top + radius;

            // Center of the first dot: the row of count slots is placed around the middle of the
            // padded width. E.g. a width of 100, no padding, radius 4 and 3 pages give fullRaius
            // 16 and leftOffset 4 + (50 - 24) = 30, so the dots sit at 30, 46 and 62.
            final float leftOffset = left + radius + ((width - left - right) / 2.0f - (count * fullRaius / 2.0f));
            // The page dot shrinks by half the stroke width so the ring drawn at the full radius
            // covers its edge. radiusWidth equals radius exactly when no stroke width is set, and
            // that equality is what skips the ring below.
            float radiusWidth = radius;
            if (strokePaint.getStrokeWidth() > 0) {
                radiusWidth -= strokePaint.getStrokeWidth() / 2.0f;
            }

            for (int i = 0; i < count; i++) {
                float dx = leftOffset + (i * fullRaius);
                // A fully transparent page color skips the page-dot draw.
                if (pagePaint.getAlpha() > 0) {
                    canvas.drawCircle(dx, topY, radiusWidth, pagePaint);
                }
                if (radiusWidth != radius) {
                    canvas.drawCircle(dx, topY, radius, strokePaint);
                }
            }

            // Draw the filled circle according to the current scroll
            float cx = (snap ? scrollPage : currentPage) * fullRaius;
            if (!snap) {
                cx += (0 * fullRaius);
            }
            // The filled dot sits on the same grid as the page dots, at index scrollPage or
            // currentPage; onPageSelected always sets both together.
            canvas.drawCircle(leftOffset + cx, topY, radius, fillPaint);
        }
    }

    /**
     * Precondition: the new pager already has an adapter, otherwise IllegalStateException is
     * thrown; by that point the old pager no longer notifies this view. Passing the pager that is
     * already bound does nothing.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            viewPager = view;
            viewPager.addOnPageChangeListener(this);
            invalidate();
        }
    }

    /**
     * Binds first and then moves the pager, because setCurrentItem throws when no pager is bound.
     */
    public void bindViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * item is stored in currentPage as given, not mapped to a real page, and this assignment comes
     * after any selection callback the pager makes.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        position = getPagePosition(position);
        // Converts the pager's raw position to a real page first; e.g. raw 3004 with 3 images
        // becomes 1. The dot updates when snapping or when the pager is idle.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPage = currentPage = position;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // With no pager or an exact spec, the spec size is used as given.
        if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the width
            int count = getPageCount();
            // Each page takes four radii, plus padding and one pixel; e.g. 3 pages, radius 8 and
            // no padding give 97, which an AT_MOST size then caps.
            result = (int) (getPaddingLeft() + getPaddingRight() + (count * 4 * radius) + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            // One dot diameter plus vertical padding and one pixel; e.g. radius 8 with 2 px top
            // and bottom padding gives 21, limited by an AT_MOST size.
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Needs a bound pager; onDraw and measureWidth check viewPager before calling this.
     */
    private int getPageCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof PagerImageAdapter) {
            return ((PagerImageAdapter) adapter).getDataSize();
        }
        return adapter.getCount();
    }

    private int getPagePosition(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof PagerImageAdapter) {
            return ((PagerImageAdapter) adapter).getRealPosition(position);
        }
        return position;
    }
}
