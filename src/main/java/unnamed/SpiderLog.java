/*
 * Wraps android.util.Log behind a global switch; while the switch is off, every call returns 0
 * without formatting anything. Tags carry the time of day, the thread name and the given tag.
 * Messages go through String.format only when arguments are given.
 */
package unnamed;

import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class SpiderLog {

    private static boolean enabled = false;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> timeFormat =
            new ThreadLocal<SimpleDateFormat>() {
                @Override protected SimpleDateFormat initialValue() {
                    return createDateFormat();
                }

                protected SimpleDateFormat createDateFormat() {
                    return new SimpleDateFormat("HH:mm:ss.SSS");
                }

            };

    private static long lastLogTime = 0;

    private static String formatTag(String tag) {
        // For example, tag net on thread main yields :Spider:12:00:01.250:(main):net:, with the
        // time in the local zone.
        return String.format(":Spider:%s:(%s):%s:", timeFormat.get().format(new Date(System.currentTimeMillis())), Thread.currentThread().getName(), tag);
    }

    private static String formatMessage(String msg, Object... args) {
        String result = msg;
        if (args != null && args.length != 0) {
            try {
                // A message whose format does not fit its arguments is still logged: the raw text,
                // then each argument after a comma, then the formatting error's stack trace.
                result = String.format(msg, args);
            } catch (Throwable e) {
                StringBuilder buffer = new StringBuilder(msg);
                for (Object arg : args) {
                    buffer.append(", ").append(arg);
                }
                buffer.append("\n");
                buffer.append(Log.getStackTraceString(e));
                result = buffer.toString();
            }
        }
        return result;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static void setLogEnabled(boolean enable) {
        enabled = enable;
    }

    public static int debug(String tag, String msg, Object... args) {
        if (isLogEnabled()) {
            // Log.d returns the number of bytes written, so the caller gets that count, or 0 while
            // logging is disabled.
            return Log.d(formatTag(tag), formatMessage(msg, args));
        }
        return 0;
    }

    public static int logError(String tag, String msg, Object... args) {
        if (isLogEnabled()) {
            return Log.e(formatTag(tag), formatMessage(msg, args));
        }
        return 0;
    }

    public static int logException(String tag, Throwable throwable) {
        if (isLogEnabled()) {
            return Log.e(formatTag(tag), Log.getStackTraceString(throwable));
        }
        return 0;
    }
}
