// Stand-in for the shop SDK (com.youzan.androidsdk.query): puts goods in the buyer's cart (kdt_id, goods_id, sku_id, num); the result is the cart's count.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class CartAddQuery extends Query {
    @Override
    protected String path() {
        return "cart/add";
    }

    @Override
    protected Class<?> resultType() {
        return Integer.class;
    }

    @Override
    protected boolean post() {
        return true;
    }
}
