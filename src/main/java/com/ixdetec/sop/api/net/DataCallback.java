package com.ixdetec.sop.api.net;

import com.ixdetec.sop.api.models.ApiResponse;

/**
 * Parsed result of an API call.
 */
public interface DataCallback<T> {

    void onResponse(ApiResponse<T> response);

    void onFailure(Throwable e);
}
