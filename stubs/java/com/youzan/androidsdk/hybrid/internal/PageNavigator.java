// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): opens a url as a new page of the hybrid container.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.androidsdk.YouzanLog;

final class PageNavigator {
    private PageNavigator() {
    }

    /** Without a router (or a url) nothing opens. */
    static void open(Context context, String url, PageRouter router) {
        if (router == null || TextUtils.isEmpty(url)) {
            YouzanLog.e("open page without router or url: " + url);
            return;
        }
        router.loadUrl(context, url);
    }
}
