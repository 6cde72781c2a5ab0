// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): results of the SKU sheet's actions.
package com.youzan.androidsdk.hybrid.internal;

interface SkuActionCallback {
    void onAddCart();

    /** body: the order as JSON text. */
    void onBuy(String body);
}
