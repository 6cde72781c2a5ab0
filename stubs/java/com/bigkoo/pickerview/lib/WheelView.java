// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a vertical wheel of items. Drag,
// fling or tap moves it; it snaps to an item and then reports that item to its OnItemSelectedListener.
// Handler messages: 1000 redraw, 2000 snap after a fling, 3000 report the selected item.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.model.IPickerViewData;

public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING_DONE = 2000;
    public static final int MSG_SELECTED = 3000;

    private static final int ITEMS_VISIBLE = 5;
    private static final float LINE_SPACING = 1.4f;
    private static final long TICK_MS = 10;

    public Handler handler;
    public OnItemSelectedListener onItemSelectedListener;
    public boolean isLoop = true;
    /** Height of one row in px. */
    public float itemHeight;
    /** Scroll distance from initPosition in px; item initPosition + totalScrollY / itemHeight is centred. */
    public volatile float totalScrollY;
    public int initPosition;

    private WheelAdapter adapter;
    private String label;
    private final float density;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint();
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private Runnable future;
    private float previousY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paintOuterText.setColor(0xffa8a8a8);
        paintCenterText.setColor(0xff2a2a2a);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setColor(0xffd5d5d5);
        paintIndicator.setStrokeWidth(Math.max(1, density));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INVALIDATE:
                        invalidate();
                        break;
                    case MSG_FLING_DONE:
                        smoothScroll(ACTION.FLING);
                        break;
                    case MSG_SELECTED:
                        onItemSelected();
                        break;
                }
            }
        };
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollBy(velocityY);
                return true;
            }
        });
        setTextSize(16);
    }

    // ---------------------------------------------------------------- settings

    public final void setAdapter(WheelAdapter adapter) {
        int current = getCurrentItem();
        this.adapter = adapter;
        cancelFuture();
        int count = getItemsCount();
        initPosition = count == 0 ? 0 : Math.max(0, Math.min(current, count - 1));
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    /** The item at the centre line (the nearest one while the wheel moves). */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        return index;
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /** Text drawn after the centre item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /** Text size in dp. */
    public final void setTextSize(float size) {
        if (size > 0) {
            paintOuterText.setTextSize(density * size);
            paintCenterText.setTextSize(density * size);
            Paint.FontMetrics fm = paintCenterText.getFontMetrics();
            itemHeight = Math.max(1, LINE_SPACING * (fm.descent - fm.ascent));
            requestLayout();
            invalidate();
        }
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    // ---------------------------------------------------------------- scrolling

    /** Snaps the wheel to the nearest item (or to the tapped one for CLICK). */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            float rest = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
            int offset = (int) (rest > itemHeight / 2 ? itemHeight - rest : -rest);
            scrollByOffset(offset);
        }
    }

    /** Lets the wheel run on with the given fling velocity (px/s) and snap when it stops. */
    public final void scrollBy(float velocityY) {
        cancelFuture();
        final float[] velocity = {Math.max(-2000f, Math.min(2000f, velocityY))};
        startFuture(new Runnable() {
            @Override
            public void run() {
                float v = velocity[0];
                if (Math.abs(v) <= 20) {
                    cancelFuture();
                    handler.sendEmptyMessage(MSG_FLING_DONE);
                    return;
                }
                totalScrollY -= v * TICK_MS / 1000f;
                if (!isLoop && clampScroll()) {
                    cancelFuture();
                    handler.sendEmptyMessage(MSG_FLING_DONE);
                    return;
                }
                velocity[0] = v > 0 ? v - 20 : v + 20;
                invalidate();
                handler.postDelayed(this, TICK_MS);
            }
        });
    }

    /** Stops a running scroll or fling. */
    public void cancelFuture() {
        if (future != null) {
            handler.removeCallbacks(future);
            future = null;
        }
    }

    /** Reports the current item to the listener a moment after the wheel settled. */
    public final void onItemSelected() {
        if (onItemSelectedListener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(getCurrentItem());
                    }
                }
            }, 200L);
        }
    }

    private void startFuture(Runnable runnable) {
        future = runnable;
        handler.post(runnable);
    }

    /** Moves the wheel by offset px in steps of a tenth of the rest, then reports the item. */
    private void scrollByOffset(final int offset) {
        cancelFuture();
        final int[] remaining = {offset};
        startFuture(new Runnable() {
            @Override
            public void run() {
                int rest = remaining[0];
                if (Math.abs(rest) <= 1) {
                    totalScrollY += rest;
                    cancelFuture();
                    invalidate();
                    handler.sendEmptyMessage(MSG_SELECTED);
                    return;
                }
                int step = (int) (rest * 0.1f);
                if (step == 0) {
                    step = rest < 0 ? -1 : 1;
                }
                totalScrollY += step;
                if (!isLoop && clampScroll()) {
                    cancelFuture();
                    invalidate();
                    handler.sendEmptyMessage(MSG_SELECTED);
                    return;
                }
                remaining[0] = rest - step;
                invalidate();
                handler.postDelayed(this, TICK_MS);
            }
        });
    }

    /** Keeps a non-looping wheel between its first and last item; true if it had to be held. */
    private boolean clampScroll() {
        float top = -initPosition * itemHeight;
        float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
        if (totalScrollY < top) {
            totalScrollY = top;
            return true;
        }
        if (totalScrollY > bottom) {
            totalScrollY = bottom;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = downY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    clampScroll();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(event.getRawY() - downY) < touchSlop) {
                        // a tap: bring the tapped row to the centre
                        int row = Math.round((event.getY() - getHeight() / 2f + totalScrollY) / itemHeight);
                        if (!isLoop) {
                            row = Math.max(-initPosition, Math.min(row, getItemsCount() - 1 - initPosition));
                        }
                        scrollByOffset((int) (row * itemHeight - totalScrollY));
                    } else {
                        smoothScroll(ACTION.DAGGLE);
                    }
                }
                break;
        }
        return true;
    }

    // ---------------------------------------------------------------- drawing

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        int count = getItemsCount();
        for (int i = 0; i < count && i < 200; i++) {
            maxText = Math.max(maxText, paintCenterText.measureText(getContentText(adapter.getItem(i))));
        }
        if (label != null) {
            maxText += 2 * (paintCenterText.measureText(label) + 4 * density);
        }
        int width = resolveSize((int) (maxText + 16 * density), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * ITEMS_VISIBLE), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintIndicator);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintIndicator);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int first = (int) Math.floor(totalScrollY / itemHeight) - ITEMS_VISIBLE / 2 - 1;
        int last = first + ITEMS_VISIBLE + 2;
        for (int row = first; row <= last; row++) {
            int index = initPosition + row;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + row * itemHeight - totalScrollY;
            String text = getContentText(adapter.getItem(index));
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? paintCenterText : paintOuterText;
            canvas.drawText(text, centerX, y + baselineShift, paint);
            if (center && label != null) {
                float x = centerX + paint.measureText(text) / 2 + 4 * density;
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, x, y + baselineShift, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
