// Stand-in for the shop SDK (com.youzan.androidsdk.query): a goods item by alias or item id (alias, item_id).
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

public abstract class GoodsDetailQuery extends Query {
    @Override
    protected String path() {
        return "goods/detail";
    }

    @Override
    protected Class<?> resultType() {
        return GoodsDetailModel.class;
    }
}
