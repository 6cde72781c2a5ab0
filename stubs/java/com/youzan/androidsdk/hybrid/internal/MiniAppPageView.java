// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a mini-app page (params: app and page), shown as its web page.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

public class MiniAppPageView extends WebPageView {
    public MiniAppPageView(Context context) {
        super(context);
    }

    public void load(String url, String app, String page) {
        load(url, app);
    }
}
