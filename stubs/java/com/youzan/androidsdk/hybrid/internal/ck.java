// Stand-in for the shop SDK (obfuscated com.youzan.androidsdk.hybrid.internal.ck): the dispatcher a hybrid view keeps its subscribed events in.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

public class ck extends ActivityDispatcher {
    public ck(Context context) {
        super(context);
    }
}
