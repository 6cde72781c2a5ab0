package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 滑动返回：从屏幕左边缘向右拖动页面，超过三分之一宽度(或快速滑动)松手后关闭页面。
 */
public class SwipeBackUtil {

    /**
     * Wraps the window's content in a layout that follows a drag from the left edge.
     */
    public static void setupSwipeBack(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeBackLayout) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        layout.addView(content);
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static class SwipeBackLayout extends FrameLayout {
        private static final float FINISH_RATIO = 1 / 3f;

        private final Activity activity;
        private final ViewDragHelper dragHelper;
        private boolean finished;

        SwipeBackLayout(Activity activity) {
            super(activity);
            this.activity = activity;
            dragHelper = ViewDragHelper.create(this, new DragCallback());
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
            float density = activity.getResources().getDisplayMetrics().density;
            dragHelper.setMinVelocity(400 * density);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            try {
                return dragHelper.shouldInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // pointer index out of range in multi-touch
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            dragHelper.processTouchEvent(event);
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }

        private class DragCallback extends ViewDragHelper.Callback {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // only edge drags capture, see onEdgeDragStarted
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                if (getChildCount() > 0) {
                    dragHelper.captureChildView(getChildAt(0), pointerId);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean close = releasedChild.getLeft() > getWidth() * FINISH_RATIO
                        || xvel > dragHelper.getMinVelocity();
                dragHelper.settleCapturedViewAt(close ? getWidth() : 0, releasedChild.getTop());
                postInvalidateOnAnimation();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (!finished && left >= getWidth() && getWidth() > 0) {
                    finished = true;
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    }
}
