/*
 * Settings row that describes how often the widget updates and opens WidgetConfigActivity when
 * tapped.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.R;
import flipboard.widget.FlipboardWidgetManager;

final class WidgetSettingItem extends SettingsItem {
    final SettingsActivity activity;

    WidgetSettingItem(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override // flipboard.activities.SettingsItem
    final String getSummary() {
        long updateInterval = FlipboardWidgetManager.getInstance().getUpdateInterval();
        // 36000000 ms is ten hours
        if (updateInterval > 36000000) {
            return this.activity.getResources().getString(R.string.widgetUpdateSlow);
        }
        if (updateInterval > 0) {
            return this.activity.getResources().getString(R.string.widgetUpdateFast);
        }
        return this.activity.getResources().getString(R.string.widgetUpdateOff);
    }

    @Override // flipboard.activities.SettingsItem
    public final void open() {
        this.activity.startActivity(new Intent(this.activity, WidgetConfigActivity.class));
    }
}
