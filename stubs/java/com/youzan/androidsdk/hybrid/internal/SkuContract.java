// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the SKU sheet and its presenter.
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;

interface SkuContract {
    interface SkuView extends SkuActionCallback {
        android.content.Context getContext();

        void requestLogin();

        void showProgress(TextView target);

        void hideProgress();

        /** 1 buy only, 2 add-cart only, 3 both. */
        void setButtonMode(int mode);

        void setData(GoodsDetailModel detail, SkuRule skuRule, PromotionRule promotionRule, PriceRule priceRule, boolean hideAddCart);

        String[] getUnselectedDimen();

        String getSelectedDesc();

        @Nullable
        SkuItem getMatchSkuItem();

        void onCloseClicked();

        void showToast(String msg);

        /** False (after telling the user) when the selection or the messages are incomplete. */
        boolean validate();

        SkuItem getSkuItem() throws IllegalStateException;

        double getPrice();

        int getQuantity();

        String getMessage() throws IllegalStateException;

        String getKdtId();

        String getGoodsId();

        int getActivityType();

        String getActivityId();

        String getActivityAlias();

        void reset();
    }

    interface SkuPresenter {
        void onBuyClick(TextView button);

        void onAddCartClick(TextView button);
    }
}
