// Stand-in for the IM SDK (com.alibaba.mobileim): a view with a pull-down refresh header around a
// scrolling child. Pulling the child down from its top past the threshold starts a refresh.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_DOWN_TO_REFRESH, DISABLED
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final T refreshableView;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener onRefreshListener;
    private boolean disableRefresh;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean refreshing;
    private String pullLabel = "下拉刷新";
    private String releaseLabel = "松开刷新";
    private String refreshingLabel = "正在刷新";
    private float downY = -1;
    private final int threshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int pad = threshold / 3;
        header.setPadding(pad, pad, pad, pad);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the child shows its first row at the top (a pull then means refresh).
     */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setShowIndicator(boolean show) {
        // No side indicator is drawn; the header label tells the state.
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    public void setPullLabel(String label) {
        this.pullLabel = label;
    }

    public void setRefreshingLabel(String label) {
        this.refreshingLabel = label;
    }

    public void setReleaseLabel(String label) {
        this.releaseLabel = label;
    }

    public void setDisableRefresh(boolean disable) {
        this.disableRefresh = disable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a refresh as a completed pull does.
     */
    public void setRefreshing() {
        if (refreshing || disableRefresh || mode == Mode.DISABLED) {
            return;
        }
        refreshing = true;
        header.setText(refreshingLabel);
        header.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Ends the refresh and shows the result label briefly.
     */
    public void onRefreshComplete(boolean pullUp, boolean success, String label) {
        refreshing = false;
        if (label != null) {
            header.setText(label);
            header.setVisibility(VISIBLE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshing) {
                        header.setVisibility(GONE);
                    }
                }
            }, 800);
        } else {
            header.setVisibility(GONE);
        }
    }

    public void onRefreshComplete(boolean pullUp, boolean success, int labelResId) {
        onRefreshComplete(pullUp, success, labelResId == 0 ? null : getContext().getString(labelResId));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return disableScrollingWhileRefreshing;
        }
        if (disableRefresh || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPull() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() - downY > threshold / 6 && isReadyForPull()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downY < 0 || refreshing) {
            return super.onTouchEvent(ev);
        }
        float pulled = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(pulled > 0 ? VISIBLE : GONE);
                header.setText(pulled > threshold ? releaseLabel : pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                downY = -1;
                if (pulled > threshold) {
                    setRefreshing();
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
