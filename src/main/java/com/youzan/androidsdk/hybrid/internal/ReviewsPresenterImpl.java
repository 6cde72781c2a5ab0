/*
 * Drives the reviews screen. start fetches per-rate counts for the tab titles, while setRateType
 * and loadNextPage fetch pages of reviews for the chosen rate, 10 at a time. The field page holds
 * the next page to request, and it moves forward only after a page arrives that leaves more to
 * load. Results reach the view as a replaced first page, appended pages and a numeric load state.
 * A response that arrives for an old rate or page is dropped.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.reviews.PaginatorModel;
import com.youzan.androidsdk.model.reviews.ReviewItemModel;
import com.youzan.androidsdk.model.reviews.ReviewsModel;
import com.youzan.androidsdk.model.reviews.ReviewsRateModel;
import com.youzan.androidsdk.query.GoodsRateCountQuery;
import com.youzan.androidsdk.query.GoodsReviewsQuery;

import java.util.LinkedList;
import java.util.List;

final class ReviewsPresenterImpl implements ReviewsContract.ReviewsPresenter {

    private static final int PAGE_SIZE = 10;
    /**
     * FIRST_PAGE decides whether a result replaces or appends to the list; DEFAULT_PAGE is where
     * page restarts when the rate changes.
     */
    private static final int FIRST_PAGE = 1;
    private static final int DEFAULT_PAGE = 1;

    private final ReviewsContract.ReviewsView view;
    private final Context mContext;
    private final String kdtId;
    private final String supplierKdtId;
    private final String supplierGoodsId;
    private int page = DEFAULT_PAGE;
    /**
     * Starts at -1, which matches no rate code, so the first setRateType call always triggers a
     * request.
     */
    private int rateType = -1;

    public ReviewsPresenterImpl(ReviewsContract.ReviewsView view, Context context,
                                String kdtId, String supplierKdtId, String supplierGoodsId) {
        this.view = view;
        this.mContext = context;
        this.kdtId = kdtId;
        this.supplierKdtId = supplierKdtId;
        this.supplierGoodsId = supplierGoodsId;
    }

    @Override
    public void setRateType(int rateType) {
        // Repeating the current rate does nothing. A new rate restarts at page 1 and requests it.
        if (rateType != this.rateType) {
            page = DEFAULT_PAGE;
            this.rateType = rateType;
            requestReviews();
        }
    }

    private void requestReviews() {
        // The rate and page this request was built from, compared against the fields when the
        // answer comes back.
        final int requestedRate = rateType;
        final int requestedPage = page;
        Http.attach(mContext, true)
            .put("kdtId", kdtId)
            .put("supplierKdtId", supplierKdtId)
            .put("supplierGoodsId", supplierGoodsId)
            .put("avatar", 1)
            .put("rate", rateType)
            .put("page", page)
            .put("pageSize", PAGE_SIZE)
            .intercept(new ResponseInterceptor())
            .with(new GoodsReviewsQuery() {
                @Override
                public void onSuccess(@NonNull Object result) {
                    handleReviews((ReviewsModel) result);
                }

                public void handleReviews(@NonNull ReviewsModel result) {
                    // Drops the answer if the rate changed or the page advanced in the meantime,
                    // for example when the user switched tabs before it arrived, so old data never
                    // lands in the new list.
                    if (requestedRate != rateType || requestedPage != page) {
                        return;
                    }
                    PaginatorModel paginator = result.getPaginator();
                    List<ReviewItemModel> newData = result.getItems();
                    // When there are no reviews at all, the list is cleared with null and load
                    // state 0 is set.
                    if (paginator.getTotalCount() <= 0) {
                        view.showFirstPage(null);
                        view.setLoadState(0);
                    } else {
                        if (page == FIRST_PAGE) {
                            view.showFirstPage(newData);
                        } else {
                            view.appendReviews(newData);
                        }
                        // Uses the server's paginator. Page 2 of size 10 with 25 in total gives 20
                        // < 25, so page moves to 3 and state 4 is set; page 3 gives 30 >= 25, so
                        // state 2 is set.
                        if (paginator.getPage() * paginator.getPageSize() < paginator.getTotalCount()) {
                            page++;
                            view.setLoadState(4);
                        } else {
                            view.setLoadState(2);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull YouzanException error) {
                    // A failure leaves page unchanged, so a later loadNextPage asks for the same
                    // page again.
                    view.setLoadState(3);
                }
            });
    }

    @Override
    public void loadNextPage() {
        // Requests whatever page currently holds: the following page after a successful load with
        // more left, or the same page again after a failure.
        requestReviews();
    }

    @Override
    public void start() {
        // Only the supplier ids are sent here, and the count result is turned into the four tab
        // titles.
        Http.attach(mContext, true)
            .put("supplierKdtId", supplierKdtId)
            .put("supplierGoodsId", supplierGoodsId)
            .intercept(new ResponseInterceptor())
            .with(new GoodsRateCountQuery() {
            @Override
            public void onSuccess(@NonNull Object result) {
                handleRateCount((ReviewsRateModel) result);
            }

            public void handleRateCount(@NonNull ReviewsRateModel m) {
                view.setTabTitles(buildTabTitles(m));
            }

            @Override
            public void onFailure(@NonNull YouzanException error) {
                view.setLoadState(3);
            }
        });
    }

    private List<String> buildTabTitles(ReviewsRateModel m) {
        List<String> titles = new LinkedList<>();
        // The order all, good, neutral, bad matches ReviewTypes.typeFromIndex, so a tab index maps
        // back to its rate. The 0 passed for all is never shown, because formatLabel omits the
        // count for that type.
        titles.add(ReviewTypes.formatLabel(ReviewTypes.TYPE_ALL, 0));
        titles.add(ReviewTypes.formatLabel(ReviewTypes.TYPE_GOOD, m.getBestNum()));
        titles.add(ReviewTypes.formatLabel(ReviewTypes.TYPE_NEUTRAL, m.getCommonNum()));
        titles.add(ReviewTypes.formatLabel(ReviewTypes.TYPE_BAD, m.getBadNum()));
        return titles;
    }
}
