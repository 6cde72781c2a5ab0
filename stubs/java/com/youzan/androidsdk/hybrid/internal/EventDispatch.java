// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the contract of a receiver of page events.
package com.youzan.androidsdk.hybrid.internal;

public final class EventDispatch {
    private EventDispatch() {
    }

    public interface DispatchListener {
        /** True when the event was taken. */
        boolean dispatch(String event, String data);
    }
}
