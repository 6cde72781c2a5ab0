// Stand-in for the XG push settings (not served by any registry).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
