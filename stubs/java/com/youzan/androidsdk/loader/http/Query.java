// Stand-in for the shop SDK (com.youzan.androidsdk.loader.http): a request to the shop service with its callbacks.
package com.youzan.androidsdk.loader.http;

import android.support.annotation.NonNull;

import com.youzan.androidsdk.YouzanException;

public abstract class Query {
    /**
     * The shop service is not part of this build, so a query is answered with what the service
     * returns for a shop with no data (an empty list, zero counts, an action not done).
     */
    protected abstract Object emptyResult();

    protected abstract void onSuccess(@NonNull Object result);

    protected abstract void onFailure(@NonNull YouzanException error);
}
