// Stand-in for the shop SDK (com.youzan.androidsdk.model.reviews): one page of reviews.
package com.youzan.androidsdk.model.reviews;

import java.util.ArrayList;
import java.util.List;

public class ReviewsModel {
    private List<ReviewItemModel> items = new ArrayList<>();
    private PaginatorModel paginator = new PaginatorModel();

    public List<ReviewItemModel> getItems() {
        return items;
    }

    public PaginatorModel getPaginator() {
        return paginator;
    }
}
