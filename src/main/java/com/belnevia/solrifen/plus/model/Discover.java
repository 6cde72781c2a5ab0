package com.belnevia.solrifen.plus.model;

/**
 * 发现页配置：展示项，逗号分隔（如 FIND_CLASSMATE,FIND_TEACHER）
 */
public class Discover {

    private String displayItems;

    /**
     * Never null, so callers can split it.
     */
    public String getDisplayItems() {
        return displayItems == null ? "" : displayItems;
    }

    public void setDisplayItems(String displayItems) {
        this.displayItems = displayItems;
    }
}
