// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): a FrameLayout around one
// content view; pulling down at the top opens the header and refreshes, pulling up at the end opens the
// footer and loads more. The over-scroll bounce of the library is not drawn (its flags are only kept).
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    /** The content view: the first child that is not the header or footer holder (read by reflection). */
    protected View mChildView;
    /** The view whose scroll position decides when pulling may start; defaults to mChildView. */
    private View mTargetView;

    private final FrameLayout mHeadLayout;
    private final FrameLayout mBottomLayout;
    private IHeaderView mHeadView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter refreshListener;

    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final float mBottomHeight;
    private final float mMaxBottomHeight;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean overScrollBottomShow = true;
    private boolean autoLoadMore = false;

    private boolean isRefreshing;
    private boolean isLoadingMore;
    /** > 0: header open by this many px; < 0: footer open. */
    private float offset;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean pullingDown;
    private ValueAnimator animator;
    private boolean targetAtEnd;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHeadHeight = 80 * density;
        mMaxHeadHeight = 120 * density;
        mBottomHeight = 60 * density;
        mMaxBottomHeight = 120 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeadLayout = new FrameLayout(context);
        mBottomLayout = new FrameLayout(context);
        addView(mHeadLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(mBottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mChildView == null && child != mHeadLayout && child != mBottomLayout) {
            mChildView = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mChildView) {
            mChildView = null;
            findChildView();
        }
    }

    /** Picks the content view again (callers invoke it after adding the content in code). */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findChildView();
    }

    private void findChildView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeadLayout && child != mBottomLayout) {
                mChildView = child;
                return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- settings

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) {
            return;
        }
        mHeadLayout.removeAllViews();
        mHeadView = headerView;
        mHeadLayout.addView(headerView.getView(),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mHeadHeight, Gravity.TOP));
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottomView == null) {
            return;
        }
        mBottomLayout.removeAllViews();
        mBottomView = bottomView;
        mBottomLayout.addView(bottomView.getView(),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mBottomHeight, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public void setOverScrollBottomShow(boolean overScrollBottomShow) {
        this.overScrollBottomShow = overScrollBottomShow;
    }

    /** When on (and load-more is enabled), reaching the end of the target starts loading more. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    // ---------------------------------------------------------------- actions

    /** Opens the header and refreshes, as if the user had pulled it. */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (isRefreshing || isLoadingMore) {
                    return;
                }
                pullingDown = true;
                beginRefresh();
            }
        });
    }

    /** Closes the header after the header view ended its animation. */
    public void finishRefreshing() {
        if (!isRefreshing) {
            return;
        }
        OnAnimEndListener onEnd = new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                animateOffset(0, new Runnable() {
                    @Override
                    public void run() {
                        isRefreshing = false;
                        if (mHeadView != null) {
                            mHeadView.reset();
                        }
                        onFinishRefresh();
                    }
                });
            }
        };
        if (mHeadView != null) {
            mHeadView.onFinish(onEnd);
        } else {
            onEnd.onAnimEnd();
        }
    }

    /** Closes the footer. */
    public void finishLoadmore() {
        if (!isLoadingMore) {
            return;
        }
        if (mBottomView != null) {
            mBottomView.onFinish();
        }
        animateOffset(0, new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
                if (mBottomView != null) {
                    mBottomView.reset();
                }
                targetAtEnd = isTargetAtEnd();
                onFinishLoadMore();
            }
        });
    }

    /** Tells the listener that refreshing has finished. */
    public void onFinishRefresh() {
        if (refreshListener != null) {
            refreshListener.onFinishRefresh();
        }
    }

    /** Tells the listener that loading more has finished. */
    public void onFinishLoadMore() {
        if (refreshListener != null) {
            refreshListener.onFinishLoadMore();
        }
    }

    private void beginRefresh() {
        isRefreshing = true;
        animateOffset(mHeadHeight, new Runnable() {
            @Override
            public void run() {
                if (mHeadView != null) {
                    mHeadView.startAnim(mMaxHeadHeight, mHeadHeight);
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    private void beginLoadMore() {
        isLoadingMore = true;
        animateOffset(-mBottomHeight, new Runnable() {
            @Override
            public void run() {
                if (mBottomView != null) {
                    mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
                }
                if (refreshListener != null) {
                    refreshListener.onLoadMore(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    private void checkAutoLoadMore() {
        boolean atEnd = isTargetAtEnd();
        boolean reached = atEnd && !targetAtEnd;
        targetAtEnd = atEnd;
        if (reached && autoLoadMore && enableLoadmore && !isRefreshing && !isLoadingMore && !dragging
                && offset == 0) {
            pullingDown = false;
            beginLoadMore();
        }
    }

    /** The target has been scrolled and cannot scroll further down. */
    private boolean isTargetAtEnd() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1);
    }

    private View getTarget() {
        return mTargetView != null ? mTargetView : mChildView;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View target = getTarget();
        return target != null && target.canScrollVertically(1);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfPulled(ev.getY())) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(y);
                    return true;
                }
                float delta = (y - lastY) / 2;
                lastY = y;
                if (pullingDown) {
                    setOffset(Math.max(0, Math.min(mMaxHeadHeight, offset + delta)));
                    if (mHeadView != null) {
                        mHeadView.onPullingDown(offset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                    }
                } else {
                    setOffset(Math.min(0, Math.max(-mMaxBottomHeight, offset + delta)));
                    if (mBottomView != null) {
                        mBottomView.onPullingUp(-offset / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Starts a drag when the finger moved past the slop in a direction that is enabled and free. */
    private boolean startDragIfPulled(float y) {
        if (isRefreshing || isLoadingMore || (animator != null && animator.isRunning())) {
            return false;
        }
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && enableRefresh && mHeadView != null && !canChildScrollUp()) {
            pullingDown = true;
        } else if (dy < 0 && enableLoadmore && mBottomView != null && !canChildScrollDown()) {
            pullingDown = false;
        } else {
            return false;
        }
        dragging = true;
        lastY = y;
        return true;
    }

    private void release() {
        if (pullingDown) {
            if (offset >= mHeadHeight) {
                beginRefresh();
            } else {
                animateOffset(0, null);
            }
        } else {
            if (-offset >= mBottomHeight) {
                beginLoadMore();
            } else {
                animateOffset(0, null);
            }
        }
    }

    // ---------------------------------------------------------------- offset

    private void animateOffset(float target, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
                if (offset > 0 && mHeadView != null && !isRefreshing) {
                    mHeadView.onPullReleasing(offset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                } else if (offset < 0 && mBottomView != null && !isLoadingMore) {
                    mBottomView.onPullReleasing(-offset / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        setHeight(mHeadLayout, value > 0 ? (int) value : 0);
        setHeight(mBottomLayout, value < 0 ? (int) -value : 0);
        if (mChildView != null) {
            mChildView.setTranslationY(value);
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
