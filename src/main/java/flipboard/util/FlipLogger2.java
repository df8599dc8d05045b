package flipboard.util;

import android.util.Log;

import flipboard.io.ErrorReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FlipLogger2 {
    // Track all logger objects; we get or create instances through getLogger.
    final static Map loggers = new HashMap();

    // The previously installed default handler, called after an uncaught exception has been logged and reported.
    static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    static {
        // defaultHandler is read in its initializer above before this replaces it, so the crash
        // handler chains to the previous handler rather than to itself.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtCrashHandler());
    }

    // The main logger, initially enabled at level DEBUG.
    public static final FlipLogger2 mainLogger = new FlipLogger2("main", LogLevel.DEBUG, true);

    // Logger name, log messages are prefixed with this.
    final String name;

    // The log level set for this logger, messages below this are ignored.
    final LogLevel level;

    // Flag to control whether or not the logger is enabled.
    boolean enabled;

    /**
     * Synchronized because the shared HashMap is not thread-safe. Repeated names return the same
     * instance; new loggers start disabled at CUSTOM.
     */
    public synchronized static FlipLogger2 getLogger(String s) {
        FlipLogger2 logger = (FlipLogger2) loggers.get(s);
        if (logger == null) {
            loggers.put(s, logger = new FlipLogger2(s, LogLevel.CUSTOM, false));
        }
        return logger;
    }

    /** Returns a sorted copy of the logger names. */
    public synchronized static Collection getLoggerNames() {
        ArrayList i = new ArrayList(loggers.keySet());
        Collections.sort(i);
        return i;
    }

    private FlipLogger2(String name, LogLevel level, boolean enabled) {
        this.name = name;
        this.level = level;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /** Sets the logging enabled state, returns the logger object for use in chaining. */
    public final FlipLogger2 setEnabled(boolean enabled) {
        // The notice is logged after the flag changes, so turning off writes nothing and turning
        // on still passes the level check.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            log(LogLevel.DEBUG, StringUtil.format("%s: logging %s", name, (enabled ? "on" : "off")));
        }
        return this;
    }

    synchronized void log(LogLevel logLevel, String format, Object... args) {
        // Relies on LogLevel declaration order, where later constants count as more severe.
        if (logLevel.ordinal() >= level.ordinal()) {
            if (enabled) {
                String message = StringUtil.format(format, args);
                // Main logger lines omit the name prefix.
                if (name.equals("main")) {
                    message = StringUtil.format("[%s:%d] %s", logLevel, logLevel.ordinal(), message);
                } else {
                    message = StringUtil.format("%s: [%s:%d] %s", name, logLevel, logLevel.ordinal(), message);
                }

                write(logLevel, message);
            }
        }
    }

    /** Writes the message to the log at the supplied level, in slices of at most 2048 characters. */
    private static void write(LogLevel level, String message) {
        // Example: 5000 characters are written as 2048, 2048 and 904. An empty message writes
        // nothing.
        int messageLen = message.length();
        int i = 0;
        while (i < messageLen) {
            int sliceLen = Math.min(messageLen - i, 2048);
            String slice = message.substring(i, i + sliceLen);
            // Levels other than these four write nothing.
            switch (level) {
                case DEBUG:
                    Log.d("flip", slice);
                    break;
                case INFO:
                    Log.i("flip", slice);
                    break;
                case WARN:
                    Log.w("flip", slice);
                    break;
                case ERROR:
                    Log.e("flip", slice);
                    break;
            }
            i += sliceLen;
        }
    }

    public final void info(String message, Object... args) {
        log(LogLevel.INFO, message, args);
    }

    public final void warn(String message, Object... args) {
        log(LogLevel.WARN, message, args);
    }

    public final void error(String message, Object... args) {
        log(LogLevel.ERROR, message, args);
    }

    public final void warn(Throwable e) {
        log(LogLevel.WARN, "%-e", e);
    }

    /** Logs the stack trace as a warning, without reporting it. */
    public final void logException(Throwable e) {
        log(LogLevel.WARN, "%-E", e);
    }

    public final void error(Throwable e) {
        log(LogLevel.ERROR, "%-E", e);
        // Reporting follows the enabled flag but not the level check.
        if (enabled && ErrorReporter.instance != null) {
            ErrorReporter.instance.reportException(e);
        }
    }
}
