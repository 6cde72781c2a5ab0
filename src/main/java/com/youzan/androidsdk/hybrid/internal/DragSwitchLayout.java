/*
 * Stacks two child pages vertically and lets the user drag between them: the first child fills the
 * layout and the second sits one page-height below it. A ViewDragHelper moves whichever child is
 * dragged, at half the finger's distance. onViewPositionChanged then moves the other child so the
 * pair stay slideRange apart. On release the dragged child either springs back or, past a
 * 100-pixel threshold, completes the switch and notifies an OnSwitchListener. Touches are
 * intercepted only for mostly vertical moves that the visible page's own scrollable content cannot
 * consume, and never while a switch is partly done.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DragSwitchLayout extends ViewGroup {
    /**
     * Pixels the dragged page must pass beyond its rest position on release before the switch is
     * completed; shorter drags spring back.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private ViewDragHelper dragHelper;
    /**
     * Down-event coordinates recorded in onInterceptTouchEvent: the local ones give the move
     * delta, and the raw screen ones are matched against child bounds in isTouchInView.
     */
    private int downX;
    private int downY;
    private int downRawX;
    private int downRawY;
    /**
     * topView's top at ACTION_DOWN: 0 means the top page was showing and -slideRange means the
     * bottom page was, which settleReleasedView uses to decide which switch is allowed.
     */
    private int startTop;
    /**
     * Distance between the two pages, equal to topView's measured height; set only when onLayout
     * finds topView at rest.
     */
    private int slideRange;
    /**
     * Child 0 and child 1, taken in onFinishInflate or, for layouts built in code, on the first
     * onLayout.
     */
    private View topView, bottomView;
    private OnSwitchListener switchListener;
    /**
     * Layout bounds from the last onLayout, tested against each child's global visible rect;
     * screenRect is reused scratch space for isTouchInView.
     */
    private Rect parentRect = new Rect();
    private Rect screenRect = new Rect();


    public DragSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DragSwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public DragSwitchLayout(Context context) {
        this(context, null);
        init(context);
    }

    /**
     * 根据 measureSpec 计算尺寸, 并保留子节点的测量状态位
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        // Example: AT_MOST with specSize 300 and size 400 gives 300 with MEASURED_STATE_TOO_SMALL
        // set, while size 250 gives 250. onMeasure passes the spec size itself as size, so there
        // every mode resolves to the spec size.
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);
        switch (specMode) {

            case MeasureSpec.UNSPECIFIED:
                /* Parent says we can be as big as we want. Just don't be larger
                   than max size imposed on ourselves.
                */
                result = size;
                break;

            case MeasureSpec.AT_MOST:
                // Parent says we can be as big as we want, up to specSize.
                // Don't be larger than specSize, and don't be larger than
                // the max size imposed on ourselves.
                result = specSize < size ? specSize | MEASURED_STATE_TOO_SMALL : size;
                break;

            case MeasureSpec.EXACTLY:
                // No choice. Do what we are told.
                result = specSize;
                break;
        }
        // Only the state bits of childMeasuredState are kept; onMeasure passes 0, so no child
        // state is merged.
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }

    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Sensitivity 10 shrinks the helper's touch slop to a tenth of the system value, so drags
        // start after very little movement.
        dragHelper = ViewDragHelper.create(this, 10.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        // Children are expected in order, upper page first and lower page second; any further
        // child is measured but never laid out.
        topView = getChildAt(0);
        bottomView = getChildAt(1);
        super.onFinishInflate();
    }

    @Override
    public void computeScroll() {
        // Drives the settle animation started by smoothSlideViewTo: each frame moves the child one
        // step, which triggers onViewPositionChanged, and schedules another frame until it
        // arrives.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * view滑动的时候调用
     */
    private void moveChildren(int id, int top) {
        // id 1 means topView moved, so bottomView is shifted to sit exactly slideRange below it;
        // id 2 does the reverse. Example: slideRange 1000 and topView dragged to -60 puts
        // bottomView's top at 940.
        if (id == 1) {
            int offset = slideRange + topView.getTop() - bottomView.getTop();
			bottomView.offsetTopAndBottom(offset);
        }
		else if(id == 2){
            int offset = bottomView.getTop() - slideRange - topView.getTop();
			topView.offsetTopAndBottom(offset);
		}
		invalidate();
    }

    /**
     * View释放开的时候
     */
    private void settleReleasedView(View releasedChild, float yvel) {
        // Targets are for the released child: topView goes to -slideRange or back to 0, and
        // bottomView goes to slideRange or back to 0; the other page follows through moveChildren
        // during the slide.
        int top = 0;

        if (releasedChild == topView) {
            // Switch up only if the gesture began with the top page showing and it was dragged
            // more than 100 pixels up: a top of -150 passes, while -80 springs back. The listener
            // is called before the slide starts.
            if (startTop == 0 && topView.getTop() < -SWIPE_THRESHOLD) {
                top = -slideRange;
                if (switchListener != null) {
                    switchListener.onSwitch(true);
                }
            } else {
                top = 0;
            }
        } else if (releasedChild == bottomView) {
            // Switch back only if the gesture began with the bottom page showing and that page was
            // pulled more than 100 pixels down.
            if (startTop == -slideRange && releasedChild.getTop() > SWIPE_THRESHOLD) {
                top = slideRange;
                if (switchListener != null) {
                    switchListener.onSwitch(false);
                }
            } else {
                top = 0;
            }
        }

        // smoothSlideViewTo returns false when the child is already at the target, and then no
        // frame is scheduled.
        if (dragHelper.smoothSlideViewTo(releasedChild, 0, top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        //计算ACTION_MOVE y 和x的差值 判断是水平滑动还是竖直滑动
        boolean canVScroll = false;
        //子节点正处于切换过程中时不拦截事件
        if (topView.getBottom() <= 0 || topView.getTop() >= 0) {

            // Reached only when one page fully covers the layout: topView's bottom at or above 0
            // means it is off-screen, and its top at or above 0 means it is at rest.
            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_DOWN:
                    // The down event is fed straight to the helper so it holds the initial pointer
                    // state when a later move is checked for interception.
                    dragHelper.processTouchEvent(ev);
                    startTop = topView.getTop();
                    downY = (int) ev.getY();
                    downX = (int) ev.getX();
                    downRawX = (int) ev.getRawX();
                    downRawY = (int) ev.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas from the down point; a positive endY means the finger moved down.
                    int endY = (int) (ev.getY() - downY);
                    int endX = (int) (ev.getX() - downX);
                    
                    //是否竖直滑动
                    if (Math.abs(endY) > Math.abs(endX)) {
                        canVScroll = true;
                    }
                    View view = getDisplayView();
                    // If the visible page's content can still scroll in the finger's direction,
                    // the gesture is left to it.
                    boolean canScroll = canViewScroll(view, endY);
                    //子节点不能滑动时才交给 dragHelper 判断
                    if (!canScroll) {
                        try {
                            // Any exception from the helper is swallowed, leaving intercept false.
                            intercept = dragHelper.shouldInterceptTouchEvent(ev);
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
            // Interception also needs the move to be more vertical than horizontal: dx 30 with dy
            // 50 qualifies, dx 50 with dy 30 does not. On ACTION_DOWN canVScroll stays false, so a
            // down is never intercepted.
            return intercept && canVScroll;
        }

        return intercept;
    }

    @Nullable
    private View getDisplayView() {
        // Returns the page whose top is exactly 0, checking topView first, or null while neither
        // is at rest or the children are missing.
        View view = null;
        if (topView != null && bottomView != null) {
            int top = topView.getTop();
            int bottomTop = bottomView.getTop();
            if (top == 0) {
                view = topView;
            } else if (bottomTop == 0) {
                view = bottomView;
            }
        }
        return view;
    }

    protected boolean canViewScroll(@Nullable View target, int distance) {
        // distance is the finger's vertical movement, positive downward. On the bottom page an
        // upward move always counts as scrollable, so no drag past the last page starts. Otherwise
        // distance is negated into a scroll direction, so a downward finger asks whether content
        // can scroll up.
        if (target != null) {
            boolean canScrollUp = false;
            if (target == topView || target == bottomView) {
                if (target == bottomView && distance < 0) {
                    return true;
                }
                canScrollUp = canScrollRecursive(target, -distance);
            }
            return canScrollUp;
        }
        return false;
    }

    private boolean isTouchInView(View view) {
        // Compares the view's on-screen bounds with the raw down point, so the test uses where the
        // gesture started, not the current pointer.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        screenRect.set(left, top, right, bottom);
        return screenRect.contains(downRawX, downRawY);
    }

    private boolean isChildVisible(View view) {
        // Without recorded bounds every child counts as visible.
        if (parentRect == null) return true;
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return Rect.intersects(parentRect, rect);
    }

    private boolean canScrollRecursive(View view, int direction) {
        boolean canScrollUp = false;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first: nested ViewGroups are searched only when visible and containing the
            // down point, while other children are asked directly wherever they are; the first
            // child that can scroll ends the search.
            for (int i = 0; i < group.getChildCount(); i++) {
                View childAt = group.getChildAt(i);
                if (childAt instanceof ViewGroup) {
                    if (isChildVisible(childAt) && isTouchInView(childAt)) {
                        canScrollUp = canScrollRecursive(childAt, direction);
                    }
                } else {
                    canScrollUp = ViewCompat.canScrollVertically(childAt, direction);
                }
                if (canScrollUp) return true;
            }
        }
        // If no child can scroll, the result is whether the view itself can scroll that way.
        if (view != null) {
            canScrollUp = ViewCompat.canScrollVertically(view, direction);
        }
        return canScrollUp;
    }

    @Override public boolean canScrollVertically(int direction) {
         boolean canScrollUp = false;
         // offset is the visible page's scrollY, or this layout's own offset when neither page is
         // at rest.
         View displayView = getDisplayView();
		 int offset = getScrollOffset(displayView);
         // The extent is twice topView's height when both children exist; a zero range reports no
         // scrolling either way.
         int range = computeVerticalScrollRange() - getVerticalScrollExtent();
	     if (range == 0) return canScrollUp;
	 	 // Upward is reported as possible when the page has scrolled, no page is at rest, the
	 	 // bottom page is showing, or the top page's content can scroll up.
	 	 if (direction < 0) {
             canScrollUp = offset > 0 || displayView == null || displayView != topView
                     || canViewScroll(displayView, -direction);
             return canScrollUp;
         } else {
            // Downward is possible while the offset is at least one pixel short of the end of the
            // range.
            return offset < (range - 1);
         }
    }

	protected int getVerticalScrollExtent(){
		return (topView != null && bottomView != null) ? (topView.getHeight() + topView.getHeight()) :
                super.computeVerticalScrollExtent();
	}

    protected int getScrollOffset(View target){
        return (target != null ? target.getScrollY() : super.computeVerticalScrollOffset());
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Every event goes to the helper with exceptions swallowed; returning true keeps the
            // rest of the gesture coming here.
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateBounds(l, t, r, b);
        // topView at 0 means the top page is at rest, so both children cover the full area and the
        // lower page is pushed one page-height down: a 1200-pixel top page puts bottomView's top
        // at 1200.
        if (topView.getTop() == 0) {
            topView.layout(0, 0, r - l, b - t);
            bottomView.layout(0, 0, r - l, b - t);

            slideRange = topView.getMeasuredHeight();
			bottomView.offsetTopAndBottom(slideRange);
        }
		else{
			// Otherwise the current vertical offsets are kept, so a relayout during or after a
			// switch does not snap the pages back; only the width is refreshed.
			topView.layout(0, topView.getTop(), r - l, topView.getBottom());
			bottomView.layout(0, bottomView.getTop(), r - l, bottomView.getBottom());		
		}
    }

    private void updateBounds(int l, int t, int r, int b) {
        if (parentRect == null) {
            parentRect = new Rect(l, t, r, b);
        } else {
            parentRect.set(l, t, r, b);
        }
        // Fallback when onFinishInflate did not run or found no children.
        if (topView == null || bottomView == null) {
            topView = getChildAt(0);
            bottomView = getChildAt(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get this layout's own specs, and the layout takes the spec sizes as its size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSizeAndState(widthSize, widthMeasureSpec, 0),
                resolveSizeAndState(heightSize, heightMeasureSpec, 0));
    }

    /**
     * The listener may be null; settleReleasedView calls it only when a release completes a
     * switch.
     */
    public void setOnSwitchListener(OnSwitchListener nextPageListener) {
        this.switchListener = nextPageListener;
    }

    public interface OnSwitchListener {
        /**
         * @param isUp true:上滑切换到下方页面, false:下滑切换回上方页面.
         */
        void onSwitch(boolean isUp);
    }

    class DragCallback extends ViewDragHelper.Callback {
        private DragCallback() {
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured; clampViewPositionVertical decides where it may go.
            return true;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The top page may not move below 0 and the bottom page may not move above 0. Each
            // move is then halved against the current top: from 0, a proposed -40 becomes -20,
            // with integer division truncating toward zero.
            if (child == topView) {
                if (top > 0) {
                    top = 0;
                }
            } else if (child == bottomView) {
                if (top < 0) {
                    top = 0;
                }
            }
            //不是使其移动到0的位置
            // 而是减少其移动的距离,达到粘性滑动的效果
            return child.getTop() + (top - child.getTop()) / 2;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive value makes the helper treat children as vertically draggable when
            // checking touch slop; 0 would stop interception from capturing drags.
            return 1;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Any child other than bottomView is treated as topView.
            int id = changedView == bottomView ? 2 : 1;
            moveChildren(id, top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Velocity is passed on, but the decision uses only position.
            settleReleasedView(releasedChild, yvel);
        }

    }

}
