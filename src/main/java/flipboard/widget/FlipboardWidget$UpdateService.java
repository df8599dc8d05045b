package flipboard.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;

import flipboard.service.FlipboardManager;

/**
 * Updates widgets off the main thread, one task per widget id, and stops when the last is done.
 * A top-level class under the nested name, as ServiceStopTask refers to it.
 */
public class FlipboardWidget$UpdateService extends Service {
    int pendingTasks;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        final FlipboardWidget widget = intent.getBooleanExtra("small", false) ? new FlipboardWidgetSmall() : new FlipboardWidgetMedium();
        FlipboardWidget.whenUserReady(new Runnable() {
            public void run() {
                for (int widgetId : intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
                    synchronized (FlipboardWidget$UpdateService.this) {
                        pendingTasks++;
                    }
                    FlipboardManager.instance.runInBackground(new WidgetUpdateTask(FlipboardWidget$UpdateService.this, widget, widgetId));
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
