// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the prices of a goods item's SKUs and their labels.
package com.youzan.androidsdk.hybrid.internal;

import java.util.ArrayList;
import java.util.List;

public class PriceRule {
    private final List<Double> prices = new ArrayList<>();
    private final List<Double> fixedPrices = new ArrayList<>();
    private String priceLabel;
    private String priceTag;
    private String priceTip;

    /** True when the SKUs do not all cost the same. */
    public boolean hasPriceRange() {
        for (Double price : prices) {
            if (!price.equals(prices.get(0))) {
                return true;
            }
        }
        return false;
    }

    public List<Double> getPrices() {
        return prices;
    }

    public List<Double> getFixedPrices() {
        return fixedPrices;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public String getPriceTip() {
        return priceTip;
    }
}
