// Stand-in for the shop SDK (com.youzan.androidsdk.loader.http): a request to the shop service with its callbacks.
package com.youzan.androidsdk.loader.http;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.youzan.androidsdk.YouzanException;

public abstract class Query {
    /** The service path under the shop's API origin (setting `shop_api`), e.g. "trade/list". */
    protected abstract String path();

    /** The type the answer's `response` is read as. */
    protected abstract Class<?> resultType();

    /** Whether the query changes the shop's state (sent as a form POST). */
    protected boolean post() {
        return false;
    }

    Object parse(JsonElement response) {
        return new Gson().fromJson(response, resultType());
    }

    protected abstract void onSuccess(@NonNull Object result);

    protected abstract void onFailure(@NonNull YouzanException error);
}
