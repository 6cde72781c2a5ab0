// Stand-in for the shop SDK (com.youzan.androidsdk.model.goods): a message field the buyer fills in when ordering.
package com.youzan.androidsdk.model.goods;

public class GoodsMessageModel {
    private String name;
    private boolean required;

    public String getName() {
        return name;
    }

    public boolean isRequired() {
        return required;
    }
}
