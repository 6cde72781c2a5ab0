// Stand-in for the shop SDK (com.youzan.androidsdk.model.trade): one goods line of a trade.
package com.youzan.androidsdk.model.trade;

public class TradeOrderModel {
    private String title;
    private String price;
    private int num;
    private String imageUrl;
    private String skuValue;
    private ShopInfo shopInfo;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public static class ShopInfo {
        private String shopName;

        public String getShopName() {
            return shopName;
        }
    }
}
