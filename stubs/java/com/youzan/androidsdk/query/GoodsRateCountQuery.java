// Stand-in for the shop SDK (com.youzan.androidsdk.query): the review counts of a goods item per rate.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.reviews.ReviewsRateModel;

public abstract class GoodsRateCountQuery extends Query {
    @Override
    protected Object emptyResult() {
        return new ReviewsRateModel();
    }
}
