// Stand-in for the shop SDK (com.youzan.androidsdk.event): a named event the shop page sends to the app.
package com.youzan.androidsdk.event;

import android.content.Context;

public interface Event {
    /** Name of the event this listener takes. */
    String subscribe();

    /** Runs on the UI thread with the event's data as sent by the page (JSON text or null). */
    void call(Context context, String data);
}
