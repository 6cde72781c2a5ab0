// Stand-in for the shop SDK (com.youzan.androidsdk.query): places an order (kdt_id, goods_id, sku_id, num, message, ...); the result is the unpaid trade.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

public abstract class TradeCreateQuery extends Query {
    @Override
    protected String path() {
        return "trade/create";
    }

    @Override
    protected Class<?> resultType() {
        return TradeDetailModel.class;
    }

    @Override
    protected boolean post() {
        return true;
    }
}
