package com.belnevia.solrifen.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的引导页容器：子 View 依次横排，每页占满宽度，手指滑动后停到最近的一页
 */
public class MyScrollLayout extends ViewGroup {

    private static final int SNAP_VELOCITY = 600;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mCurScreen;
    private int mPageSize;
    private float mLastMotionX;
    private float mDownX;
    private boolean mIsDragging;
    private int mTouchSlop;
    private OnViewChangeListener mOnViewChangeListener;

    public MyScrollLayout(Context context) {
        this(context, null);
    }

    public MyScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 页数，决定可翻到的最后一页
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void SetOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    /**
     * 记录当前页（由外部在翻页回调里同步）
     */
    public void setPosition(int position) {
        mCurScreen = position;
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int width = r - l;
        int height = b - t;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(childLeft, 0, childLeft + width, height);
                childLeft += width;
            }
        }
        scrollTo(mCurScreen * width, 0);
    }

    private int lastPage() {
        int pages = mPageSize > 0 ? mPageSize : getChildCount();
        return Math.max(0, pages - 1);
    }

    /**
     * 平滑滚动到指定页并回调
     */
    public void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, lastPage()));
        int width = getWidth();
        int delta = whichScreen * width - getScrollX();
        if (delta != 0) {
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            invalidate();
        }
        mCurScreen = whichScreen;
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.OnViewChange(mCurScreen);
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        snapToScreen((getScrollX() + width / 2) / width);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastMotionX = mDownX;
                mIsDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                mDownX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (mLastMotionX - x);
                int maxScroll = lastPage() * getWidth();
                int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
                scrollTo(target, 0);
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < lastPage()) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mIsDragging = false;
                break;
        }
        return true;
    }
}
