package flipboard.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import flipboard.activities.LaunchActivity;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLogger2;

/**
 * Base of the home-screen widgets: hands updates to the update service, which shows each widget an
 * item of the user's default section in the views that the subclass makes.
 */
public abstract class FlipboardWidget extends AppWidgetProvider {
    static FlipLogger2 log = FlipLogger2.getLogger("widget");

    abstract boolean isSmallSize();

    abstract boolean isResizable();

    /** The views shown while no item can be had; R.id.message tells why. */
    abstract RemoteViews createPrimaryViews(Context context, AppWidgetManager manager, int widgetId);

    /** The views of an item: R.id.title, R.id.author, R.id.image and R.id.authorImage. */
    abstract RemoteViews createSecondaryViews(Context context, AppWidgetManager manager, int widgetId);

    /** The size class of a widget from its minimum height in dp; Medium when the launcher gives none. */
    WidgetOption getSizeOption(AppWidgetManager manager, int widgetId) {
        int height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                ? manager.getAppWidgetOptions(widgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) : 0;
        if (height == 0) {
            return WidgetOption.Medium;
        }
        return height < 100 ? WidgetOption.Small : height < 180 ? WidgetOption.Medium
                : height < 250 ? WidgetOption.MedLarge : WidgetOption.Large;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        context.startService(new Intent(context, UpdateService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds).putExtra("small", isSmallSize()));
    }

    /** A resized widget gets the views of its new size. */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int widgetId, Bundle options) {
        if (isResizable()) {
            onUpdate(context, manager, new int[]{widgetId});
        }
    }

    @Override
    public void onEnabled(Context context) {
        whenUserReady(new Runnable() {
            public void run() {
                FlipboardWidgetManager.getInstance().start();
            }
        });
    }

    /**
     * Runs the task once the user's sections are known; in a process that a widget started, this
     * starts the app's services first.
     */
    static void whenUserReady(Runnable task) {
        if (LaunchActivity.shouldLaunch()) {
            FlipboardManager.instance.start();
        }
        FlipboardManager.instance.getUser().runWhenReady(task);
    }

    /** Counts the widgets left; when none is, the update alarm stops (its interval stays saved). */
    @Override
    public void onDeleted(Context context, int[] widgetIds) {
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance();
        manager.countWidgets();
        if (manager.getWidgetCount() == 0) {
            manager.scheduleAlarm(-1L, false);
        }
    }

    /**
     * Updates widgets off the main thread, one task per widget id, and stops when the last is done.
     */
    public static class UpdateService extends Service {
        int pendingTasks;

        @Override
        public int onStartCommand(final Intent intent, int flags, int startId) {
            final FlipboardWidget widget = intent.getBooleanExtra("small", false) ? new FlipboardWidgetSmall() : new FlipboardWidgetMedium();
            FlipboardWidget.whenUserReady(new Runnable() {
                public void run() {
                    for (int widgetId : intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
                        synchronized (UpdateService.this) {
                            pendingTasks++;
                        }
                        FlipboardManager.instance.runInBackground(new WidgetUpdateTask(UpdateService.this, widget, widgetId));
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
}
