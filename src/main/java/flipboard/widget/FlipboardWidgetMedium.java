/*
 * Provides the resizable medium widget's layouts, chosen per widget from its current size. Primary
 * views use the large layout only for the Large size option. Secondary views depend on a group
 * number kept in the "flipboard_settings" preferences and computed on the first call: groups 2 and
 * 3 each have their own small, default and large layouts, while any other group uses layouts
 * picked from the raw minimum width and height.
 */
package flipboard.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

import java.util.Locale;

public class FlipboardWidgetMedium extends FlipboardWidget {

    @Override
    final boolean isSmallSize() {
        return false;
    }

    @Override
    final boolean isResizable() {
        return true;
    }

    @Override
    final RemoteViews createPrimaryViews(Context context, AppWidgetManager manager, int widgetId) {
        WidgetOption widgetOption = getSizeOption(manager, widgetId);
        if (widgetOption == WidgetOption.Large) {
            return new RemoteViews(context.getPackageName(), R.layout.mediumPrimaryLarge);
        } else {
            return new RemoteViews(context.getPackageName(), R.layout.mediumPrimary);
        }
    }

    @Override
    final RemoteViews createSecondaryViews(Context context, AppWidgetManager manager, int widgetId) {
        SharedPreferences preferences = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        int group = preferences.getInt("abtest_11_widget_new_image_group_name", 0);
        // Assigned once: group 3 for a signed-out user with an English locale on a device whose
        // manufacturer name matches, when the app is neither excluded from experiments nor in
        // restricted mode; otherwise 0. After the commit the stored value wins, even if sign-in or
        // locale change.
        if (!preferences.contains("abtest_11_widget_new_image_group_name")) {
            boolean isEligible = false;
            String language = Locale.getDefault().getLanguage();
            if ("samsung".equals("internal") || (!FlipboardApplication.instance.isExperimentExcluded() && !FlipboardManager.restrictedMode
                    && "en".equals(language) && Build.MANUFACTURER != null
                    && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                isEligible = true;
            }
            if (isEligible && !FlipboardManager.instance.getUser().isSignedIn()) {
                group = 3;
            } else {
                group = 0;
            }
            preferences.edit().putInt("abtest_11_widget_new_image_group_name", group).commit();
        }

        RemoteViews views;
        // Large and MedLarge share the large layout, Small has its own, and every other option
        // uses the default layout.
        if (group == 2) {
            WidgetOption option = getSizeOption(manager, widgetId);
            if (option != WidgetOption.Large && option != WidgetOption.MedLarge) {
                if (option == WidgetOption.Small) {
                    views = new RemoteViews(context.getPackageName(), R.layout.mediumGroupTwoSmall);
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.mediumGroupTwo);
                }
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.mediumGroupTwoLarge);
            }
        } else if (group == 3) {
            WidgetOption option = getSizeOption(manager, widgetId);
            if (option != WidgetOption.Large && option != WidgetOption.MedLarge) {
                if (option == WidgetOption.Small) {
                    views = new RemoteViews(context.getPackageName(), R.layout.mediumGroupThreeSmall);
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.mediumGroupThree);
                }
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.mediumGroupThreeLarge);
            }
        } else {
            // Size options are read only on Jelly Bean and later; the layout is large only when
            // both minimums exceed their thresholds, so 400 by 400 still gets the default, as do
            // missing options.
            boolean isLarge = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Bundle options = manager.getAppWidgetOptions(widgetId);
                if (options != null) {
                    int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                    int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                    if (minWidth > 380 && minHeight > 420) {
                        isLarge = true;
                    }
                }
            }

            if (isLarge) {
                views = new RemoteViews(context.getPackageName(), R.layout.mediumSecondaryLarge);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.mediumSecondary);
            }
        }

        return views;
    }
}
