/*
 * Settings row that sums up the cache configuration and opens CacheConfigActivity when tapped.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.R;

final class CacheSettingItem extends SettingsItem {
    final SettingsActivity activity;

    CacheSettingItem(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override // flipboard.activities.SettingsItem
    final String getSummary() {
        // Unset preferences fall back to external and 64MB, so a fresh install shows the external
        // label followed by ", 64MB". Any stored location other than external shows the internal
        // label.
        String location = this.activity.prefs.getString("cache_location", "external");
        String size = this.activity.prefs.getString("cache_size", "64MB");
        String label = location.equals("external") ? this.activity.getResources().getString(R.string.cacheLocationExternal) : this.activity.getResources().getString(R.string.cacheLocationInternal);
        return label + ", " + size;
    }

    @Override // flipboard.activities.SettingsItem
    public final void open() {
        this.activity.startActivity(new Intent(this.activity, CacheConfigActivity.class));
    }
}
