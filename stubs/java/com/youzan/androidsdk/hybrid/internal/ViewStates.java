// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): the tag states (1 normal, 4 selected, 8 disabled) and how a tag view shows them.
package com.youzan.androidsdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

final class ViewStates {
    static final int NORMAL = 1;
    static final int SELECTED = 4;
    static final int DISABLED = 8;

    private ViewStates() {
    }

    /** Every tag of the group goes to state to, except tags in state keep, which stay as they are. */
    static void resetStates(ViewGroup parent, int to, int keep) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getTag() instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) child.getTag();
                if (info.state != keep) {
                    info.state = to;
                }
                show(child, info.state);
            }
        }
    }

    /** Shows state on view; a selected tag is the only selected one of its group. */
    static void applyState(ViewGroup parent, View view, int state) {
        if (state == SELECTED) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != view) {
                    child.setSelected(false);
                }
            }
        }
        show(view, state);
    }

    static void show(View view, int state) {
        view.setEnabled(state != DISABLED);
        view.setSelected(state == SELECTED);
    }
}
