package com.module.basis.ui.pullrefresh;

/**
 * 列表中数据项之外的Item(如头部), 固定在 position 位置, 使用自己的 itemType
 */
public class OtherViewItem {

    private int itemType;
    private int position;
    private BaseViewHolder itemHolder;

    public OtherViewItem(int itemType, int position, BaseViewHolder itemHolder) {
        this.itemType = itemType;
        this.position = position;
        this.itemHolder = itemHolder;
    }

    public int getItemType() {
        return itemType;
    }

    public int getPosition() {
        return position;
    }

    public BaseViewHolder getItemHolder() {
        return itemHolder;
    }
}
