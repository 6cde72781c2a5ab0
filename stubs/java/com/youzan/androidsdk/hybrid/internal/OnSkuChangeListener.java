// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): told about each change of the SKU selection.
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

interface OnSkuChangeListener {
    /** sku is the (aggregate) entry of the selection; unselectedDimens names the dimensions still open. */
    void updateSkuState(@Nullable SkuItem sku, @NonNull String[] unselectedDimens, String selectedDesc);

    void onSkuCleared();
}
