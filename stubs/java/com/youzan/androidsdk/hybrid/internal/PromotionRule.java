// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the promotions of a goods item and the activity it is sold in.
package com.youzan.androidsdk.hybrid.internal;

import java.util.ArrayList;
import java.util.List;

public class PromotionRule {
    private final List<PromotionItem> promotions = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private int activityType;
    private String activityId;
    private String activityAlias;

    /** True when there is at least one promotion or tag to show. */
    public boolean isValid() {
        return !promotions.isEmpty() || !tags.isEmpty();
    }

    public List<PromotionItem> getPromotions() {
        return promotions;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityAlias() {
        return activityAlias;
    }
}
