// Stand-in for the shop SDK (obfuscated com.youzan.androidsdk.hybrid.internal.b): loads urls into the hybrid container through its page router.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;

import com.youzan.androidsdk.hybrid.YouzanHybrid;

public final class b {
    private final YouzanHybrid hybrid;
    private final PageRouter router;

    public b(YouzanHybrid hybrid) {
        this.hybrid = hybrid;
        this.router = new PageRouter(hybrid);
    }

    public void ˊ(Context context, String url) {
        router.loadUrl(context, url);
    }

    public void destroy() {
        router.destroy();
        for (int i = 0; i < hybrid.getChildCount(); i++) {
            View child = hybrid.getChildAt(i);
            if (child instanceof WebPageView) {
                ((WebPageView) child).destroy();
            }
        }
    }
}
