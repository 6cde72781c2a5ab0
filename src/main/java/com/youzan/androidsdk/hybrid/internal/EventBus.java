/*
 * Single shared bus that forwards events to one attached ActivityDispatcher and queues them while
 * none is attached. history records every event name handed to a client since the last reset, and
 * it backs the once flag: a once event whose name is already in history is neither sent nor
 * queued. setClient clears history, attaches the new client and then drains the queue through
 * dispatchEvent in arrival order.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.Nullable;

import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Singleton event bus.
 * Events are queued when no client is attached, and replayed
 * in order when a client is set.
 */
public enum EventBus {

    instance;

    private final List<String> history = new ArrayList<>();
    private final Queue<PendingEvent> pendingEvents = new LinkedList<>();

    @Nullable
    private ActivityDispatcher client;

    public boolean send(String event) {
        return dispatchEvent(event, null, false);
    }

    public boolean sendWithData(String event, String data) {
        return dispatchEvent(event, data, false);
    }

    public boolean dispatchEvent(String event, String data, boolean once) {
        // history holds names sent with or without once, so after send("a") a later
        // dispatchEvent("a", d, true) returns false until forgetEvent or clearHistory removes "a".
        if (!once || !history.contains(event)) {
            if (client != null) {
                history.add(event);
                return client.dispatch(event, data);
            } else {
                // Queued events return false here; the once check runs again when they are
                // replayed.
                enqueue(event, data, once);
            }
        }
        return false;
    }

    private void enqueue(String event, String data, boolean once) {
        pendingEvents.add(new PendingEvent(event, data, once));
    }

    public void setClient(ActivityDispatcher client) {
        // reset runs before the new client is stored, so replayed events start from an empty
        // history.
        reset();
        this.client = client;

        // Replay pending events from a new client registration
        if (client != null) {
            while (!pendingEvents.isEmpty()) {
                PendingEvent pending = pendingEvents.poll();
                dispatchEvent(pending.event, pending.data, pending.once);
            }
        }
    }

    public void removeClient(ActivityDispatcher client) {
        // A different dispatcher passed in leaves the current client attached, so a stale
        // dispatcher cannot detach a newer one.
        if (this.client == null || this.client == client) {
            reset();
        }
    }

    public void subscribe(final Event event) {
        if (client != null) {
            client.add(event);
        }
    }

    private void reset() {
        clearHistory();
        if (client != null) client = null;
    }

    public void forgetEvent(final String event) {
        history.removeAll(Collections.singleton(event));
    }

    public void clearHistory() {
        history.clear();
    }

    /** Pending event queued when no client is attached. */
    static class PendingEvent {
        String event;
        String data;
        boolean once = false;

        PendingEvent() {}

        PendingEvent(String event, String data, boolean once) {
            this.event = event;
            this.data = data;
            this.once = once;
        }
    }
}
