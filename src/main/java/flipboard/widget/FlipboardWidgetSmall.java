/*
 * Provides the fixed-size small widget: it reports small and not resizable, and returns the same
 * primary and secondary layouts whatever the widget id.
 */
package flipboard.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import flipboard.app.R;

public class FlipboardWidgetSmall extends FlipboardWidget {


    @Override
    final boolean isSmallSize() {
        return true;
    }

    @Override
    final boolean isResizable() {
        return false;
    }

    @Override
    final RemoteViews createPrimaryViews(Context context, AppWidgetManager manager, int widgetId) {
        return new RemoteViews(context.getPackageName(), R.layout.smallPrimary);
    }

    @Override
    final RemoteViews createSecondaryViews(Context context, AppWidgetManager manager, int widgetId) {
        return new RemoteViews(context.getPackageName(), R.layout.smallSecondary);
    }
}
