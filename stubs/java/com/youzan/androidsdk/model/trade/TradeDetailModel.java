// Stand-in for the shop SDK (com.youzan.androidsdk.model.trade): one trade of the buyer.
package com.youzan.androidsdk.model.trade;

import com.youzan.androidsdk.model.action.ServerActionModel;
import java.util.ArrayList;
import java.util.List;

public class TradeDetailModel {
    private String orderNo;
    private String stateStr;
    private String realPay;
    private List<TradeOrderModel> items = new ArrayList<>();
    private String kdtId;
    private TradeOrderModel mainGoods;
    private List<String> orderTags;
    private List<ServerActionModel> buyerPermissions;
    private String buyerDetailUrl;
    private boolean isAllowLaterReceive;

    public String getOrderNo() {
        return orderNo;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getRealPay() {
        return realPay;
    }

    public List<TradeOrderModel> getItems() {
        return items;
    }

    public String getKdtId() {
        return kdtId;
    }

    public TradeOrderModel getMainGoods() {
        return mainGoods;
    }

    public List<String> getOrderTags() {
        return orderTags;
    }

    public List<ServerActionModel> getBuyerPermissions() {
        return buyerPermissions;
    }

    public String getBuyerDetailUrl() {
        return buyerDetailUrl;
    }

    public boolean getIsAllowLaterReceive() {
        return isAllowLaterReceive;
    }
}
