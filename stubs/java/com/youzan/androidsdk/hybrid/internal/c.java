// Stand-in for the shop SDK (obfuscated com.youzan.androidsdk.hybrid.internal.c): scroll check of the hybrid container.
package com.youzan.androidsdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

public final class c {
    private c() {
    }

    public static final class e {
        private e() {
        }

        /** Whether the top page of the container can scroll vertically in the direction. */
        public static boolean ˋ(View container, int direction) {
            if (container instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) container;
                View top = group.getChildAt(group.getChildCount() - 1);
                return top != null && top.canScrollVertically(direction);
            }
            return container != null && container.canScrollVertically(direction);
        }
    }
}
