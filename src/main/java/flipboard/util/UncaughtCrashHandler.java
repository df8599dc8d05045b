/*
 * Logs an uncaught exception at ERROR through the main logger, reports it as a crash, then hands
 * it to the previously installed default handler.
 */
package flipboard.util;

import flipboard.io.ErrorReporter;

final class UncaughtCrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Writes only while the main logger is enabled, unlike the crash report below.
        FlipLogger2.mainLogger.log(LogLevel.ERROR, "%-E", throwable);
        ErrorReporter.instance.reportCrash(thread, throwable, true);

        // Pause briefly before handing the exception to the previous default handler.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {}

        FlipLogger2.defaultHandler.uncaughtException(thread, throwable);
    }
}
