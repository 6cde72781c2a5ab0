// Stand-in for the shop SDK (com.youzan.androidsdk.event): the page's title or history changed.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent implements Event {
    public static final String NAME = "webReady";

    @Override
    public String subscribe() {
        return NAME;
    }

    @Override
    public void call(Context context, String data) {
        call(context);
    }

    public abstract void call(Context context);
}
