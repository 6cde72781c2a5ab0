/*
 * Maps review rate codes to display labels and to tab positions. These codes are sent as the rate
 * request parameter and read back from each review's rate.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ReviewTypes {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_GOOD = 30;
    public static final int TYPE_NEUTRAL = 20;
    public static final int TYPE_BAD = 10;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_GOOD, TYPE_NEUTRAL, TYPE_BAD, TYPE_ALL})
    public @interface ReviewType {
    }

    /**
     * Any value other than the three rated codes, including TYPE_ALL, gets the label for all
     * reviews.
     */
    public static String toString(int n) {
        String label;
        switch (n) {
            case ReviewTypes.TYPE_GOOD:
                label = "好评";
                break;
            case ReviewTypes.TYPE_NEUTRAL:
                label = "中评";
                break;
            case ReviewTypes.TYPE_BAD:
                label = "差评";
                break;
            case ReviewTypes.TYPE_ALL:
            default:
                label = "全部";
                break;
        }
        return label;
    }

    /**
     * A negative total is shown as 0. TYPE_ALL gets its bare label, while the other types append
     * the count in parentheses; for example, TYPE_GOOD with 12 gives its label followed by (12).
     */
    public static String formatLabel(int t, int total) {
        if (total < 0) {
            total = 0;
        }
        String label = toString(t);
        return t == ReviewTypes.TYPE_ALL ? label : String.format("%s(%d)", label, total);
    }

    /**
     * Indexes 0 to 3 map to all, good, neutral and bad, the same order buildTabTitles uses for the
     * tabs. Any other index gives TYPE_ALL.
     */
    public static int typeFromIndex(int index) {
        int ret;
        switch (index) {
            case 1:
                ret = TYPE_GOOD;
                break;
            case 2:
                ret = TYPE_NEUTRAL;
                break;
            case 3:
                ret = TYPE_BAD;
                break;
            case 0:
            default:
                ret = TYPE_ALL;
                break;
        }
        return ret;
    }
}
