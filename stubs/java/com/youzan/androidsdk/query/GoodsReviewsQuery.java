// Stand-in for the shop SDK (com.youzan.androidsdk.query): the reviews of a goods item (kdtId, supplierKdtId, supplierGoodsId, rate, page, pageSize).
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.reviews.ReviewsModel;

public abstract class GoodsReviewsQuery extends Query {
    @Override
    protected String path() {
        return "goods/reviews";
    }

    @Override
    protected Class<?> resultType() {
        return ReviewsModel.class;
    }
}
