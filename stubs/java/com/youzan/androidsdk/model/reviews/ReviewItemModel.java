// Stand-in for the shop SDK (com.youzan.androidsdk.model.reviews): one review.
package com.youzan.androidsdk.model.reviews;

import java.util.List;

public class ReviewItemModel {
    private int rate;
    private String review;
    private List<String> picture;
    private String createdTime;
    private String fansNickname;
    private String fansPicture;
    private String sellerComment;

    public int getRate() {
        return rate;
    }

    public String getReview() {
        return review;
    }

    public List<String> getPicture() {
        return picture;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFansNickname() {
        return fansNickname;
    }

    public String getFansPicture() {
        return fansPicture;
    }

    public String getSellerComment() {
        return sellerComment;
    }
}
