// Stand-in for the shop SDK (com.youzan.androidsdk.ui): lets the app take over page loads.
package com.youzan.androidsdk.ui;

import android.content.Context;

public interface YouzanRouterClient {
    /** True when the app handles the request itself and the shop view must not load it. */
    boolean shouldOverridePageLoading(Context context, PageRequest request);
}
