// Stand-in for the shop SDK (com.youzan.androidsdk.event): keeps the subscribed events by name.
package com.youzan.androidsdk.event;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsDispatcher {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<String, Event> events = new HashMap<>();

    /** A later event with the same name replaces the earlier one. */
    public void add(Event event) {
        if (event != null && event.subscribe() != null) {
            synchronized (events) {
                events.put(event.subscribe(), event);
            }
        }
    }

    public Event get(String name) {
        synchronized (events) {
            return events.get(name);
        }
    }

    protected void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** True when a listener for the event took it. */
    public abstract boolean dispatch(String event, String data);
}
