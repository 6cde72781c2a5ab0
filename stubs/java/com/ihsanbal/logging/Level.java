// Stand-in for com.ihsanbal.logging.Level (LoggingInterceptor library, not served): how much is logged.
package com.ihsanbal.logging;

public enum Level {
    /** nothing */
    NONE,
    /** request line, status and time */
    BASIC,
    /** BASIC plus headers */
    HEADERS,
    /** HEADERS plus bodies */
    BODY
}
