// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): checks the SKU sheet and sends the order, or the goods
// for the cart, to the shop; without a shop token it asks the app to sign the user in first.
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.query.CartAddQuery;
import com.youzan.androidsdk.query.TradeCreateQuery;

final class SkuPresenterImpl implements SkuContract.SkuPresenter {
    private final SkuContract.SkuView view;

    SkuPresenterImpl(SkuContract.SkuView view) {
        this.view = view;
    }

    @Override
    public void onBuyClick(TextView button) {
        if (!view.validate() || !signedIn()) {
            return;
        }
        view.showProgress(button);
        order(Http.attach(view.getContext()))
                .put("price", view.getPrice())
                .put("message", view.getMessage())
                .put("activity_type", view.getActivityType())
                .put("activity_id", view.getActivityId())
                .put("activity_alias", view.getActivityAlias())
                .intercept(new ResponseInterceptor())
                .with(new TradeCreateQuery() {
                    @Override
                    protected void onSuccess(@NonNull Object result) {
                        view.hideProgress();
                        view.onBuy(new Gson().toJson(result));
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        failed(error);
                    }
                });
    }

    @Override
    public void onAddCartClick(TextView button) {
        if (!view.validate() || !signedIn()) {
            return;
        }
        view.showProgress(button);
        order(Http.attach(view.getContext()))
                .intercept(new ResponseInterceptor())
                .with(new CartAddQuery() {
                    @Override
                    protected void onSuccess(@NonNull Object result) {
                        view.hideProgress();
                        view.showToast("已加入购物车，购物车共" + result + "件");
                        view.onAddCart();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        failed(error);
                    }
                });
    }

    /** The shop's reason, or (it does not know the buyer) the app is asked to sign the user in. */
    private void failed(YouzanException error) {
        view.hideProgress();
        if (error.getCode() == YouzanException.NEED_LOGIN) {
            view.requestLogin();
        } else {
            view.showToast(error.getMessage());
        }
    }

    private boolean signedIn() {
        if (WebUtil.getAccessToken(view.getContext()) == null) {
            view.requestLogin();
            return false;
        }
        return true;
    }

    /** Goods, chosen SKU (none without dimensions) and quantity. */
    private Http order(Http http) {
        SkuItem sku = view.getSkuItem();
        return http.put("kdt_id", view.getKdtId())
                .put("goods_id", view.getGoodsId())
                .put("sku_id", sku != null ? sku.skuId : null)
                .put("num", view.getQuantity());
    }
}
