// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): told when the SKU sheet bought or added to the cart.
package com.youzan.androidsdk.hybrid.internal;

public interface OnBuyOrAddCartListener {
    void onAddCart();

    /** body: the order as JSON text. */
    void onBuy(String body);
}
