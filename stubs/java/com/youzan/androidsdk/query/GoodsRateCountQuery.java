// Stand-in for the shop SDK (com.youzan.androidsdk.query): the review counts of a goods item per rate (supplierKdtId, supplierGoodsId).
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.reviews.ReviewsRateModel;

public abstract class GoodsRateCountQuery extends Query {
    @Override
    protected String path() {
        return "goods/rate_count";
    }

    @Override
    protected Class<?> resultType() {
        return ReviewsRateModel.class;
    }
}
