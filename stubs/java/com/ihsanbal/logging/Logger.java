// Stand-in for com.ihsanbal.logging.Logger (LoggingInterceptor library, not served): a custom log sink.
package com.ihsanbal.logging;

public interface Logger {
    /**
     * @param level android.util.Log priority
     */
    void log(int level, String tag, String msg);
}
