package com.module.basis.ui.pullrefresh;

/**
 * 列表Item类型信息
 */
public class ItemTypeInfo {

    private int itemType;

    public ItemTypeInfo(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
