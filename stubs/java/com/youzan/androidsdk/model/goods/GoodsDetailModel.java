// Stand-in for the shop SDK (com.youzan.androidsdk.model.goods): goods detail (times in seconds; skuTree is the JSON text of the SKU tree;
// pictures for the banner, promotions and their tags).
package com.youzan.androidsdk.model.goods;

import com.youzan.androidsdk.hybrid.internal.PromotionItem;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailModel {
    private String title;
    private double price;
    private int num;
    private String numIid;
    private String kdtId;
    private String picThumbUrl;
    private List<GoodsSkuModel> skus = new ArrayList<>();
    private String skuTree;
    private List<GoodsMessageModel> messages;
    private int buyQuota;
    private boolean listing;
    private long autoListingTime;
    private long itemValidityStart;
    private long itemValidityEnd;
    private List<String> pictures = new ArrayList<>();
    private List<PromotionItem> promotions = new ArrayList<>();
    private List<String> tags = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public String getNumIid() {
        return numIid;
    }

    public String getKdtId() {
        return kdtId;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public List<GoodsSkuModel> getSkus() {
        return skus;
    }

    public String getSkuTree() {
        return skuTree;
    }

    public List<GoodsMessageModel> getMessages() {
        return messages;
    }

    public int getBuyQuota() {
        return buyQuota;
    }

    public boolean isListing() {
        return listing;
    }

    public long getAutoListingTime() {
        return autoListingTime;
    }

    public long getItemValidityStart() {
        return itemValidityStart;
    }

    public long getItemValidityEnd() {
        return itemValidityEnd;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public List<PromotionItem> getPromotions() {
        return promotions;
    }

    public List<String> getTags() {
        return tags;
    }
}
