// Stand-in for the shop SDK (com.youzan.androidsdk.query): one page of the buyer's trades (order_state, kdt_id, page_size, page_no).
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.trade.TradeListModel;

public abstract class TradeListQuery extends Query {
    @Override
    protected String path() {
        return "trade/list";
    }

    @Override
    protected Class<?> resultType() {
        return TradeListModel.class;
    }
}
