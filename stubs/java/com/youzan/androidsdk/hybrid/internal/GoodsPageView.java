// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): a goods page (param: the goods alias), shown as its web page.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

public class GoodsPageView extends WebPageView {
    public GoodsPageView(Context context) {
        super(context);
    }
}
