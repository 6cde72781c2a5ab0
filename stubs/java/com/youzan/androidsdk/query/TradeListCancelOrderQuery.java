// Stand-in for the shop SDK (com.youzan.androidsdk.query): cancels a trade (tid, kdt_id); the result says whether it was done.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeListCancelOrderQuery extends Query {
    @Override
    protected String path() {
        return "trade/cancel";
    }

    @Override
    protected Class<?> resultType() {
        return Boolean.class;
    }

    @Override
    protected boolean post() {
        return true;
    }
}
