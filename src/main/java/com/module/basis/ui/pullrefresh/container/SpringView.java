package com.module.basis.ui.pullrefresh.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新/上拉加载容器: 包裹一个内容View(布局中的子View), 内容到顶后下拉拖出头部, 到底后上拉拖出尾部,
 * 拖过限制高度松手触发 OnFreshListener, 结束后调用 onFinishFreshAndLoad 收回.
 */
public class SpringView extends ViewGroup {

    /**
     * 哪个方向松手后会触发回调, 其他方向只回弹
     */
    public enum Give {
        BOTH, TOP, BOTTOM, NONE
    }

    /**
     * FOLLOW: 头尾跟随内容移动; OVERLAP: 头尾固定在内容下层, 随内容移开而露出
     */
    public enum Type {
        OVERLAP, FOLLOW
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 300;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAG_HEADER = 1;
    private static final int STATE_DRAG_FOOTER = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_BACK = 5;

    private Give mGive = Give.BOTH;
    private Type mType = Type.FOLLOW;
    private OnFreshListener mListener;

    private DragHander mHeaderHander;
    private DragHander mFooterHander;
    private View mHeader;
    private View mFooter;
    private View mContentView;

    private int mState = STATE_IDLE;
    /** 大于0为头部拖出的距离, 小于0为尾部拖出的距离 */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mOverLimit;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final LayoutInflater mInflater;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
    }

    public void setGive(Give give) {
        mGive = give;
    }

    public void setType(Type type) {
        mType = type;
        requestLayout();
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    public void setHeader(DragHander header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeaderHander = header;
        mHeader = addHanderView(header);
    }

    public void setFooter(DragHander footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooterHander = footer;
        mFooter = addHanderView(footer);
    }

    private View addHanderView(DragHander hander) {
        if (hander == null) {
            return null;
        }
        int count = getChildCount();
        View content = getContentView();
        hander.getView(mInflater, this);
        View view = getChildCount() > count ? getChildAt(getChildCount() - 1) : null;
        // 内容View在最上层, OVERLAP 时盖住头尾
        if (content != null) {
            content.bringToFront();
        }
        requestLayout();
        return view;
    }

    private View getContentView() {
        if (mContentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeader && child != mFooter) {
                    mContentView = child;
                    break;
                }
            }
        }
        return mContentView;
    }

    /**
     * 刷新(isRefresh 为 true)或加载结束, 收回对应的头部或尾部
     */
    public void onFinishFreshAndLoad(boolean isRefresh) {
        if ((isRefresh && mState == STATE_REFRESHING) || (!isRefresh && mState == STATE_LOADING)) {
            final DragHander hander = isRefresh ? mHeaderHander : mFooterHander;
            mState = STATE_BACK;
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    mState = STATE_IDLE;
                    if (hander != null) {
                        hander.onFinishAnim();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = getContentView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (mHeader != null) {
            int h = mHeader.getMeasuredHeight();
            if (mType == Type.FOLLOW) {
                mHeader.layout(0, -h, width, 0);
            } else {
                mHeader.layout(0, 0, width, h);
            }
        }
        if (mFooter != null) {
            int h = mFooter.getMeasuredHeight();
            if (mType == Type.FOLLOW) {
                mFooter.layout(0, height, width, height + h);
            } else {
                mFooter.layout(0, height - h, width, height);
            }
        }
        applyOffset();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(mOffset);
        }
        float follow = mType == Type.FOLLOW ? mOffset : 0;
        if (mHeader != null) {
            mHeader.setTranslationY(follow);
        }
        if (mFooter != null) {
            mFooter.setTranslationY(follow);
        }
    }

    private boolean canContentScrollUp() {
        View content = getContentView();
        return content != null && content.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View content = getContentView();
        return content != null && content.canScrollVertically(1);
    }

    /**
     * 根据从按下开始的移动距离判断是否开始拖拽
     */
    private boolean tryStartDrag(float y) {
        if (mState != STATE_IDLE) {
            return false;
        }
        float dy = y - mDownY;
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && mHeader != null && !canContentScrollUp()) {
            startDrag(STATE_DRAG_HEADER, y);
            return true;
        }
        if (dy < 0 && mFooter != null && !canContentScrollDown()) {
            startDrag(STATE_DRAG_FOOTER, y);
            return true;
        }
        return false;
    }

    private void startDrag(int state, float y) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mState = state;
        mLastY = y;
        mOverLimit = false;
        if (state == STATE_DRAG_HEADER) {
            mHeaderHander.onPreDrag(mHeader);
        } else {
            mFooterHander.onPreDrag(mFooter);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getContentView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                return tryStartDrag(ev.getY());
            default:
                break;
        }
        return isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging()) {
                    tryStartDrag(ev.getY());
                    return true;
                }
                drag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging()) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isDragging() {
        return mState == STATE_DRAG_HEADER || mState == STATE_DRAG_FOOTER;
    }

    private void drag(float y) {
        float dy = (y - mLastY) * DRAG_RATE;
        mLastY = y;
        boolean isHeader = mState == STATE_DRAG_HEADER;
        float offset = mOffset + dy;
        offset = isHeader ? Math.max(0, offset) : Math.min(0, offset);
        setOffset(offset);

        DragHander hander = isHeader ? mHeaderHander : mFooterHander;
        View view = isHeader ? mHeader : mFooter;
        int distance = (int) Math.abs(mOffset);
        hander.onDropAnim(view, distance);
        boolean over = distance >= hander.getDragLimitHeight(view);
        if (over != mOverLimit) {
            mOverLimit = over;
            hander.onLimitDes(view, !over);
        }
    }

    private void release() {
        final boolean isHeader = mState == STATE_DRAG_HEADER;
        DragHander hander = isHeader ? mHeaderHander : mFooterHander;
        View view = isHeader ? mHeader : mFooter;
        boolean give = isHeader ? (mGive == Give.BOTH || mGive == Give.TOP)
                : (mGive == Give.BOTH || mGive == Give.BOTTOM);
        if (give && mListener != null && Math.abs(mOffset) >= hander.getDragLimitHeight(view)) {
            mState = isHeader ? STATE_REFRESHING : STATE_LOADING;
            int spring = hander.getDragSpringHeight(view);
            animateTo(isHeader ? spring : -spring, null);
            hander.onStartAnim();
            if (isHeader) {
                mListener.onRefresh();
            } else {
                mListener.onLoadmore();
            }
        } else {
            mState = STATE_BACK;
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    mState = STATE_IDLE;
                }
            });
        }
    }

    private void animateTo(float target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps to the final offset and still runs the end action, so the state settles.
        if (mAnimator != null) {
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}
