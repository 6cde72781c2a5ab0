// Stand-in for the shop SDK (com.youzan.androidsdk.model.reviews): paging of a review list.
package com.youzan.androidsdk.model.reviews;

public class PaginatorModel {
    private int page;
    private int pageSize;
    private int totalCount;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
