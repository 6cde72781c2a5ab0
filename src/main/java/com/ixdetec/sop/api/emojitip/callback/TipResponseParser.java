package com.ixdetec.sop.api.emojitip.callback;

import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;

import org.json.JSONException;

/**
 * Turns a raw emoji tip response into an ApiResponse and tells whether it carries a tip.
 */
interface TipResponseParser {

    ApiResponse parseResponse(RawResponse response) throws JSONException;

    boolean hasEmojiTip(ApiResponse response);
}
