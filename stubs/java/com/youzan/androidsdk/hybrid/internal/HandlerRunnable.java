// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): delivers one page event to its listener.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import com.youzan.androidsdk.event.Event;

final class HandlerRunnable implements Runnable {
    private final Event event;
    private final Context context;
    private final String data;

    HandlerRunnable(Event event, Context context, String data) {
        this.event = event;
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        event.call(context, data);
    }
}
