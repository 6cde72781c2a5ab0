// Stand-in for the live-video player web view (not served by any registry): the X5 web view
// stand-in that shows the page's full-screen video in the FrameLayout given by setFullView and
// hides itself meanwhile.
package tv.mudu.plyer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public class WebView extends com.tencent.smtt.sdk.WebView {

    private FrameLayout fullView;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public WebView(Context context) {
        super(context);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (fullView == null || customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                fullView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                fullView.setVisibility(VISIBLE);
                WebView.this.setVisibility(GONE);
            }

            @Override
            public void onHideCustomView() {
                if (customView == null) {
                    return;
                }
                fullView.removeView(customView);
                fullView.setVisibility(GONE);
                customView = null;
                WebView.this.setVisibility(VISIBLE);
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
            }
        });
    }

    /** The container for the page's full-screen video. */
    public void setFullView(FrameLayout fullView) {
        this.fullView = fullView;
    }
}
