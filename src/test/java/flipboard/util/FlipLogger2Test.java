/*
 * Logs an IllegalStateException through mainLogger's error and waits for the stub server to hold
 * one crash report, which must name the exception and message and carry a non-fatal flag.
 */
package flipboard.util;

import static org.junit.Assert.assertTrue;

import flipboard.AppTest;

import org.junit.Test;

/** Errors logged with a Throwable are reported to the server. */
public class FlipLogger2Test extends AppTest {

    @Test
    public void loggedErrorReachesTheCrashReports() throws Exception {
        FlipLogger2.mainLogger.error(new IllegalStateException("disk full"));
        waitFor(() -> server.crashes().size() == 1);
        String report = server.crashes().get(0);
        assertTrue(report, report.contains("IllegalStateException: disk full") && report.contains("\"fatal\":false"));
    }
}
