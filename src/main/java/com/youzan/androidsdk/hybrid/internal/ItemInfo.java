/*
 * Holds one selectable item: its display text, an id telling apart items with equal text, a
 * selection state starting at ViewStates.NORMAL, and an optional tag, icon, background colour and
 * sort order.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public final class ItemInfo {
    public String content;//内容
    public String itemId;//唯一ID,区分内容可能是相同的
    public int state = ViewStates.NORMAL;
    public Object tag;
    @DrawableRes public int iconResId = 0;
    @ColorInt public int backgroundColor = 0;
    public int sortOrder = 0;

    public ItemInfo() {
    }

    public ItemInfo(String content) {
        this.content = content;
    }

    @Override public String toString() {
        return String.format("%s[id:%s, state:%d]", content, itemId, state);
    }

    /**
     * Items are equal when class, content and itemId match; state and the other fields are
     * ignored, so an item keeps its identity as its state changes. content must be non-null here
     * and in hashCode.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemInfo itemInfo = (ItemInfo) o;

        if (!content.equals(itemInfo.content)) return false;
        return !(itemId != null ? !itemId.equals(itemInfo.itemId) : itemInfo.itemId != null);
    }

    @Override public int hashCode() {
        // Uses the same two fields as equals, so equal items hash alike; a null itemId adds 0.
        int result = content.hashCode();
        result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
        return result;
    }
}
