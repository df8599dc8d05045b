package flipboard.io;

import android.util.Log;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Sends exceptions and crashes, with the user's last actions, to the server's v1/crash; it only
 * logs them while there is no FlipboardManager.
 */
public final class ErrorReporter {
    public static final ErrorReporter instance = new ErrorReporter();
    static final int MAX_TRAIL = 20;

    final LinkedList<String> trail = new LinkedList<>();

    /** Records a user action; the last MAX_TRAIL go with each report. */
    public synchronized void track(String action) {
        trail.add(action);
        if (trail.size() > MAX_TRAIL) {
            trail.removeFirst();
        }
    }

    public void reportException(Throwable t) {
        reportCrash(Thread.currentThread(), t, false);
    }

    /** Logs the report and sends it in the background. */
    public void reportCrash(Thread thread, Throwable t, boolean fatal) {
        JsonMap report = new JsonMap();
        report.put("thread", thread.getName());
        report.put("fatal", fatal);
        report.put("trace", Log.getStackTraceString(t));
        synchronized (this) {
            report.put("trail", new ArrayList<>(trail));
        }
        Log.e("flip", "error report: " + report);
        if (FlipboardManager.instance != null) {
            FlipboardManager.instance.getFlap().request("v1/crash", report, new FetchCallback() {
                public void onSuccess(JsonMap response) {
                }

                public void onError(String message) {
                    Log.w("flip", "error report not sent: " + message);
                }
            });
        }
    }
}
