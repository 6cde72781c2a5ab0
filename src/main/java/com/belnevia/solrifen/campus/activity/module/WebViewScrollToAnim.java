/*
 * Watches touches on a host view and, when two touch events fall within 500 ms, scrolls the
 * supplied WebView back to the top. Near the top it jumps there at once. Further down it runs a
 * ten-step animation that posts itself again, and the touch handler and the steps share size and
 * scrollAnim.
 */
package com.belnevia.solrifen.campus.activity.module;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.module.basis.util.ui.UIUtils;

public class WebViewScrollToAnim implements View.OnTouchListener {

    long[] mHits = new long[2];//记录连击时间
    private View mHostView;
    private IGetWebView mGetWebView;
    int size = 10;
    boolean  scrollAnim = false;

    public WebViewScrollToAnim(final View hostView, final IGetWebView getWebView){
        mHostView = hostView;
        mGetWebView = getWebView;
        mHostView.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shifts the window so that mHits[0] holds the previous event time and the last slot holds
        // this one. Every MotionEvent is counted, not only taps.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();

        if(mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
            if (!scrollAnim  && mGetWebView.getWebView() != null){
                size = 10;
                WebView webView = mGetWebView.getWebView();
                int scrollY = webView.getScrollY();
                if (scrollY < UIUtils.getScreenHeight()) {
                    webView.scrollTo(0, 0);
                } else {
                    // The scroll is ten steps of scrollY/10 each. With scrollY 3005 the offset is
                    // 300, so the steps end 5 pixels short of the top.
                    final int offest = scrollY / 10;
                    scrollAnim = true;
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewScorllBy(offest);

                        }
                    });
                }
            }
        }
        // Returning false leaves the event to the host view's own handling.
        return false;

    }

    private void webViewScorllBy(final int offest){
        if (size > 0){
            mGetWebView.getWebView().scrollBy(0,-offest);
            size--;
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webViewScorllBy(offest);
                }
            },50);
        } else {
            scrollAnim = false;
        }
    }

}
