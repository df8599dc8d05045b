package flipboard.widget;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import flipboard.app.R;
import flipboard.io.ImageResult;
import flipboard.io.NetworkMonitor;
import flipboard.model.Image;
import flipboard.service.FlipboardManager;

/**
 * Picks an item for one widget and builds its views in the background, then shows them on the
 * main thread and counts the service's task done.
 */
final class WidgetUpdateTask implements Runnable {
    final FlipboardWidget.UpdateService service;
    final FlipboardWidget widget;
    final int widgetId;
    RemoteViews views;

    WidgetUpdateTask(FlipboardWidget.UpdateService service, FlipboardWidget widget, int widgetId) {
        this.service = service;
        this.widget = widget;
        this.widgetId = widgetId;
    }

    @Override
    public void run() {
        if (views == null) {
            views = buildViews();
            FlipboardManager.instance.post(this);
        } else {
            AppWidgetManager.getInstance(service).updateAppWidget(widgetId, views);
            new ServiceStopTask(service).run();
        }
    }

    /**
     * An unseen item with its images; without one (offline: no pick, and a refresh on reconnect)
     * the widget's last item again, else the primary views with the reason.
     */
    RemoteViews buildViews() {
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance();
        AppWidgetManager appWidgets = AppWidgetManager.getInstance(service);
        boolean offline = !NetworkMonitor.instance.isConnected();
        WidgetItem item = offline ? null : manager.pickItem(manager.getSection(), 5000L, widgetId);
        if (offline) {
            manager.refreshPending = true;
        }
        if (item != null) {
            manager.lastUpdateTime = System.currentTimeMillis();
        } else {
            item = manager.getWidget(widgetId);
        }
        if (item == null) {
            RemoteViews primary = widget.createPrimaryViews(service, appWidgets, widgetId);
            primary.setTextViewText(R.id.message, service.getString(offline ? R.string.widgetOffline : R.string.widgetLoading));
            return primary;
        }
        RemoteViews secondary = widget.createSecondaryViews(service, appWidgets, widgetId);
        secondary.setTextViewText(R.id.title, item.item.title);
        secondary.setTextViewText(R.id.author, item.item.author);
        Image image = item.item.getImage();
        int width = Math.min(image.width, 480);
        setImage(secondary, R.id.image, item.itemKey, width, width * image.height / image.width);
        setImage(secondary, R.id.authorImage, item.childKey, 64, 64);
        return secondary;
    }

    /** Shows the image of key, scaled to width x height px, when it is loaded. */
    static void setImage(RemoteViews views, int viewId, String key, int width, int height) {
        ImageResult image = WidgetItem.loadImage(key);
        if (image != null) {
            views.setImageViewBitmap(viewId, image.getBitmap(width, height, true));
        }
    }
}
