/*
 * Pairs a presenter that chooses a rate filter and pages through reviews with a view that receives
 * tab titles, pages of reviews and a numeric load state.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.reviews.ReviewItemModel;

import java.util.List;

interface ReviewsContract {
    interface ReviewsPresenter extends BasePresenter {
        void setRateType(int type);
        void loadNextPage();
    }

    interface ReviewsView extends BaseView {
        void setTabTitles(List<String> titles);
        void showFirstPage(List<ReviewItemModel> data);
        void appendReviews(List<ReviewItemModel> more);
        void setLoadState(int state);
    }
}
