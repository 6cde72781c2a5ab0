// Stand-in for the shop SDK (com.youzan.androidsdk.model.reviews): review counts per rate.
package com.youzan.androidsdk.model.reviews;

public class ReviewsRateModel {
    private int bestNum;
    private int commonNum;
    private int badNum;

    public int getBestNum() {
        return bestNum;
    }

    public int getCommonNum() {
        return commonNum;
    }

    public int getBadNum() {
        return badNum;
    }
}
