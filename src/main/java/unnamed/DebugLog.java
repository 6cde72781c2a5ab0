/*
 * Thin wrappers over android.util.Log that emit nothing unless the shared DEBUG flag is on. Both
 * the short and the long method names route to the same four guarded levels: debug, error, info
 * and warn.
 */
package unnamed;

import android.util.Log;

/**
 * 调试日志用的LOG相关
 */
public class DebugLog {

    /**
     * The flag is mutable at run time, so setting it true turns logging on for every caller. It
     * starts from Constants.DEBUG_ENABLED, which is false.
     */
    static public boolean DEBUG = Constants.DEBUG_ENABLED;

    /**
     * debug log
     */
    public static void debug(String text) {
        // Untagged calls use the fixed tag "LOG", as i(String) does.
        debugTagged("LOG", text);
    }

    /**
     * debug TAGged log
     *
     * @param tagged TAG
     */
    public static void debugTagged(String tagged, String text) {
        if (DEBUG) {
            Log.d(tagged, text);
        }
    }

    /**
     * error TAGged log
     */
    public static void errorTagged(String tag, String text) {
        if (DEBUG) {
            Log.e(tag, text);
        }
    }

    /**
     * debug TAGged log, same as debugTagged
     */
    public static void debug(String tag, String text) {
        debugTagged(tag, text);
    }

    public static void d(String tag, String text) {
        debugTagged(tag, text);
    }

    public static void e(String tag, String text) {
        errorTagged(tag, text);
    }

    /**
     * info log under the tag "LOG"
     */
    public static void i(String text) {
        i("LOG", text);
    }

    public static void i(String tag, String text) {
        if (DEBUG) {
            Log.i(tag, text);
        }
    }

    public static void w(String tag, String text) {
        if (DEBUG) {
            Log.w(tag, text);
        }
    }
}
