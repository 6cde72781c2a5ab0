/*
 * Adapts one review model to a ReviewItemView. The list adapter's createView and bindView hooks
 * cast through to the typed createItemView and bindItem, which fill each row with text fallbacks,
 * pictures and an optional seller reply.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.reviews.ReviewItemModel;

public class ReviewItemBinder extends ModelListAdapter {

    private static final String DEFAULT_AVATAR_URL = "https://img.yzcdn.cn/upload_files/avatar.png";

    @Override public View createView(Context context) {
        return createItemView(context);
    }

    @Override @SuppressWarnings("unchecked") public void bindView(Context context, View view, int position, Object data) {
        bindItem(context, (ReviewItemView) view, position, (ReviewItemModel)data);
    }

    @Override public boolean isEnabled(int position) {
        return false;
    }

    public ReviewItemView createItemView(Context context) {
        return new ReviewItemView(context);
    }

    public void bindItem(Context context, ReviewItemView v, int position, ReviewItemModel data) {
        String review = data.getReview();
        // The first row hides its divider. The view uses INVISIBLE, so the row keeps the same
        // spacing as the others.
        v.setDividerHidden(position == 0);
        // A review with no text shows the label of its rate instead, taken from
        // ReviewTypes.toString.
        v.setReviewContent(TextUtils.isEmpty(review) ? ReviewTypes.toString(data.getRate()) : review);
        v.setNickname(data.getFansNickname());
        v.setAvatarUrl(TextUtils.isEmpty(data.getFansPicture()) ?
            DEFAULT_AVATAR_URL : data.getFansPicture());
        v.setCreateTime(data.getCreatedTime());
        v.setBackgroundColor(0xffffffff);
        // Pictures must be set before the seller comment. setPictures resets and advances the
        // view's anchorId, which setSellerComment reads to place the comment below the grid or
        // below the review text.
        v.setPictures(data.getPicture());
        String comment = data.getSellerComment();
        if (!TextUtils.isEmpty(comment)) {
            // Only a non-empty reply is wrapped in the string resource. An empty or null one is
            // passed on unchanged, so the view removes its comment box.
            comment = context.getResources().getString(R.string.yzappsdk_reviews_seller_comment, comment);
        }
        v.setSellerComment(comment);
    }
}
