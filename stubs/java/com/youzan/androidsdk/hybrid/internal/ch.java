// Stand-in for the shop SDK (obfuscated com.youzan.androidsdk.hybrid.internal.ch): attaches a hybrid view's dispatcher to the page event bus and detaches it.
package com.youzan.androidsdk.hybrid.internal;

public enum ch {
    instance;

    /** The dispatcher becomes the event bus client; events queued meanwhile are delivered to it. */
    public void ˊ(ck dispatcher) {
        EventBus.instance.setClient(dispatcher);
    }

    /** Detaches the dispatcher if it is the current client. */
    public void ˋ(ck dispatcher) {
        EventBus.instance.removeClient(dispatcher);
    }
}
