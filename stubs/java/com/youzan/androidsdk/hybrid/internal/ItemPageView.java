// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a goods page addressed by item id (param: the id), shown as its web page.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

public class ItemPageView extends WebPageView {
    public ItemPageView(Context context) {
        super(context);
    }
}
