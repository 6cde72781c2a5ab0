// Stand-in for the shop SDK (com.youzan.androidsdk): logging out forgets the synced token and its cookie.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.WebUtil;

public final class YouzanSDK {
    private YouzanSDK() {
    }

    public static void userLogout(Context context) {
        WebUtil.clear(context);
    }
}
