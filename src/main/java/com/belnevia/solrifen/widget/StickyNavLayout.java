package com.belnevia.solrifen.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 吸顶布局：三个子 View 依次为顶部区域、导航栏、内容。内容向上滚动时先把顶部区域滚出屏幕，
 * 之后导航栏停在顶部；内容滚回顶端后再把顶部区域拉回来。
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * 顶部区域的状态：完全显示、滚动中、完全隐藏（导航栏吸顶）
     */
    public enum TopViewState {
        SHOW, SCROLLING, HIDE
    }

    public interface TopViewStateListner {
        void onState(TopViewState stickyState);
    }

    private final List<TopViewStateListner> mListeners = new ArrayList<>();
    private final OverScroller mScroller;
    private TopViewState mState = TopViewState.SHOW;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
    }

    public void addTopViewStateListner(TopViewStateListner listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private View topView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int topHeight() {
        View top = topView();
        return top == null || top.getVisibility() == GONE ? 0 : top.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 3) {
            return;
        }
        // 内容区高度 = 自身高度 - 导航栏高度，顶部滚走后内容正好铺满
        View nav = getChildAt(1);
        View content = getChildAt(2);
        int contentHeight = getMeasuredHeight() - (nav.getVisibility() == GONE ? 0 : nav.getMeasuredHeight());
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params.height != contentHeight) {
            params.height = contentHeight;
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + topHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollY() > topHeight()) {
            scrollTo(0, topHeight());
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideTop = dy > 0 && getScrollY() < topHeight();
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (velocityY > 0 && getScrollY() < topHeight()) {
            mScroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, 0, topHeight());
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = topHeight();
        if (y < 0) {
            y = 0;
        }
        if (y > max) {
            y = max;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        updateState(y, max);
    }

    private void updateState(int y, int max) {
        TopViewState state;
        if (y <= 0) {
            state = TopViewState.SHOW;
        } else if (y >= max) {
            state = TopViewState.HIDE;
        } else {
            state = TopViewState.SCROLLING;
        }
        if (state != mState) {
            mState = state;
            for (TopViewStateListner listener : mListeners) {
                listener.onState(state);
            }
        }
    }
}
