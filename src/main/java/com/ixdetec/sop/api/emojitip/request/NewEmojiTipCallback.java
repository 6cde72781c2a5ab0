/*
 * Bridges the network layer to the caller's DataCallback. Each raw reply is parsed by the owning
 * NewEmojiTipApi and delivered only when it carries emoji-tip data. JSON errors, data-less replies
 * and transport errors all go to onFailure.
 */
package com.ixdetec.sop.api.emojitip.request;

import com.ixdetec.sop.api.net.DataCallback;
import com.ixdetec.sop.api.net.ResponseCallback;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;

class NewEmojiTipCallback implements ResponseCallback {

    final NewEmojiTipApi api;
    final DataCallback<NewEmojiTip> callback;

    NewEmojiTipCallback(NewEmojiTipApi api, DataCallback<NewEmojiTip> callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(RawResponse response) {
        try {
            ApiResponse<NewEmojiTip> rsp = api.parseResponse(response);
            if (api.hasEmojiTip(rsp)) {
                callback.onResponse(rsp);
            } else {
                // Replies whose body has no "data" object end here, so callers see them as errors
                // rather than as empty results.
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
