// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): checks the SKU sheet and hands the order on.
package com.youzan.androidsdk.hybrid.internal;

import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class SkuPresenterImpl implements SkuContract.SkuPresenter {
    private final SkuContract.SkuView view;

    SkuPresenterImpl(SkuContract.SkuView view) {
        this.view = view;
    }

    @Override
    public void onBuyClick(TextView button) {
        if (view.validate()) {
            view.onBuy(buildOrder());
        }
    }

    @Override
    public void onAddCartClick(TextView button) {
        if (view.validate()) {
            view.onAddCart();
        }
    }

    /** The order as JSON: goods, chosen SKU (null without dimensions), quantity, price, messages and promotion. */
    private String buildOrder() {
        JSONObject order = new JSONObject();
        try {
            SkuItem sku = view.getSkuItem();
            order.put("kdt_id", view.getKdtId());
            order.put("goods_id", view.getGoodsId());
            order.put("sku_id", sku != null ? sku.skuId : JSONObject.NULL);
            order.put("num", view.getQuantity());
            order.put("price", view.getPrice());
            order.put("message", view.getMessage());
            order.put("activity_type", view.getActivityType());
            order.put("activity_id", view.getActivityId());
            order.put("activity_alias", view.getActivityAlias());
        } catch (JSONException ignored) {
        }
        return order.toString();
    }
}
