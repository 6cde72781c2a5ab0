package com.belnevia.solrifen.campus.android.holder.home;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 阅读频道的网页：把页面滚动位置回调出去（用于只在页面顶端时允许下拉刷新）
 */
public class ReaderWebview extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public ReaderWebview(Context context) {
        super(context);
    }

    public ReaderWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }
}
