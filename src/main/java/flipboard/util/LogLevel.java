/*
 * Log severities, declared from CUSTOM through ERROR.
 */
package flipboard.util;

public enum LogLevel {
    CUSTOM(),
    DEBUG(),
    INFO(),
    WARN(),
    ERROR()
}
