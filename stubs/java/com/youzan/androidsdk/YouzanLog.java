// Stand-in for the shop SDK (com.youzan.androidsdk): its logger.
package com.youzan.androidsdk;

import android.util.Log;

public final class YouzanLog {
    private static final String TAG = "ShopSDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
