// Stand-in for the shop SDK (com.youzan.androidsdk.model.goods): one SKU of a goods item.
package com.youzan.androidsdk.model.goods;

public class GoodsSkuModel {
    private String skuId;
    private double price;
    private int quantity;
    private String propertiesName;

    public String getSkuId() {
        return skuId;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPropertiesName() {
        return propertiesName;
    }
}
