// Stand-in for the old WeChat open SDK request base (not served by any registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** Kind of request, as the handling app tells them apart. */
    public abstract int getType();

    /** A request is sent only when it carries what the other side needs. */
    public boolean checkArgs() {
        return true;
    }
}
