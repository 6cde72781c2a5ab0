// Stand-in for the shop SDK (com.youzan.androidsdk.query): delays the automatic receipt of a trade (tid, kdt_id); the result says whether it was done.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class TradeListLaterReceiveQuery extends Query {
    @Override
    protected String path() {
        return "trade/delay_receive";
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
