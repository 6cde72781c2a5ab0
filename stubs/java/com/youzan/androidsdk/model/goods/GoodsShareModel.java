// Stand-in for the shop SDK (com.youzan.androidsdk.model.goods): goods the page shares (JSON fields title, desc, link).
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {
    private String title;
    private String desc;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
