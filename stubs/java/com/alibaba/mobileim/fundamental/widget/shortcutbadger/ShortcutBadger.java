// Stand-in for the IM SDK (com.alibaba.mobileim): the unread badge on the launcher icon. The count is
// kept and announced with the common launcher badge broadcast.
package com.alibaba.mobileim.fundamental.widget.shortcutbadger;

import android.content.Context;
import android.content.Intent;

public class ShortcutBadger {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private static int sCount;

    public static boolean applyCount(Context context, int badgeCount) {
        sCount = Math.max(0, badgeCount);
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", sCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        context.sendBroadcast(intent);
        return true;
    }

    public static int getCount() {
        return sCount;
    }
}
