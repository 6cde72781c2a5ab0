// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): remaining time of a countdown as text.
package com.youzan.androidsdk.hybrid.internal;

import java.util.Locale;

final class TimeFormatter {
    private TimeFormatter() {
    }

    /** 90061000 ms gives "1天01:01:01"; under a day only "HH:mm:ss". */
    static String format(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天" + time : time;
    }
}
