/*
 * Turns a raw network reply into a typed result for a DataCallback. onResponse parses the reply
 * through the TipResponseParser and passes the result on only when hasEmojiTip accepts it;
 * otherwise it reports a failure. Transport failures go straight to the caller.
 */
package com.ixdetec.sop.api.emojitip.callback;

import com.ixdetec.sop.api.net.DataCallback;
import com.ixdetec.sop.api.net.ResponseCallback;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;

import org.json.JSONException;

class TipResponseHandler implements ResponseCallback {

    final TipResponseParser parser;
    final DataCallback callback;

    TipResponseHandler(TipResponseParser parser, DataCallback callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public void onResponse(RawResponse response) {
        try {
            ApiResponse rsp = parser.parseResponse(response);
            // A parse that succeeds but is rejected here still reaches the caller only as a
            // failure.
            if (parser.hasEmojiTip(rsp)) {
                callback.onResponse(rsp);
            } else {
                callback.onFailure(new Exception("response is empty or not right"));
            }
        } catch (JSONException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        callback.onFailure(e);
    }
}
