package com.ixdetec.sop.api.net;

import com.ixdetec.sop.api.models.RawResponse;

/**
 * Raw result of a NetRequest, called on the main thread.
 */
public interface ResponseCallback {

    void onResponse(RawResponse response);

    void onFailure(Throwable e);
}
