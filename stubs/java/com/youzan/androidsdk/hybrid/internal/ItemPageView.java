// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the native goods page of a goods addressed by item id
// (param: the id).
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import com.youzan.androidsdk.loader.http.Http;

public class ItemPageView extends GoodsPageView {
    private String itemId;

    public ItemPageView(Context context) {
        super(context);
    }

    @Override
    public void load(String url, String param) {
        this.itemId = param;
    }

    @Override
    Http goodsQuery(Http http) {
        return http.put("item_id", itemId);
    }
}
