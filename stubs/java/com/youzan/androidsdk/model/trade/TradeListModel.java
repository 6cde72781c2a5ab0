// Stand-in for the shop SDK (com.youzan.androidsdk.model.trade): one page of the buyer's trades.
package com.youzan.androidsdk.model.trade;

import java.util.ArrayList;
import java.util.List;

public class TradeListModel {
    private List<TradeDetailModel> trades = new ArrayList<>();
    private int totalResults;

    public List<TradeDetailModel> getTrades() {
        return trades;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
