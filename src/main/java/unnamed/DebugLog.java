package unnamed;

import android.util.Log;

/**
 * 调试日志用的LOG相关
 */
public class DebugLog {

    /**
     * Mutable and read on every call, so changing it takes effect at once.
     */
    static public boolean DEBUG = Constants.DEBUG_ENABLED;

    /**
     * debug log
     */
    public static void debug(String text) {
        // Always logs under the tag "LOG".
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
}
