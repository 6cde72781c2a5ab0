/*
 * Toggles an item view between normal and selected on click, using the ItemInfo stored as the
 * view's tag and treating the view's parent as the group to reset. It then reports the change,
 * with the view's index in that parent, to an optional listener.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

/**
 * 点击时切换子项的选中状态
 */
final class StateClickListener implements View.OnClickListener {
    ItemStateListener listener;

    @Override public void onClick(View view) {
        // Clicks on views without an ItemInfo tag or without a ViewGroup parent are ignored.
        if (view.getTag() instanceof ItemInfo && view.getParent() instanceof ViewGroup) {
            ItemInfo itemInfo = (ItemInfo) view.getTag();
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);

            // Only NORMAL and SELECTED react; any other state, such as DISABLED, leaves the click
            // without effect.
            switch (itemInfo.state) {
                case ViewStates.NORMAL://普通状态
                    // resetStates runs on the whole parent before this item's state is changed and
                    // applied, so the new SELECTED state is set last.
                    ViewStates.resetStates(parent, ViewStates.NORMAL, ViewStates.DISABLED);
                    itemInfo.state = ViewStates.SELECTED;
                    ViewStates.applyState(parent, view, itemInfo.state);
                    if (listener != null) {
                        listener.onStateChanged(view, itemInfo, index);
                    }
                    break;

                case ViewStates.SELECTED://选中
                    // Here the state becomes NORMAL before resetStates runs, and no applyState
                    // follows.
                    itemInfo.state = ViewStates.NORMAL;
                    ViewStates.resetStates(parent, ViewStates.NORMAL, ViewStates.DISABLED);
                    if (listener != null) {
                        listener.onStateChanged(view, itemInfo, index);
                    }
                    break;
            }

        }
    }

}
