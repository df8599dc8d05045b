/*
 * Settings row that opens NotificationSettingsActivity. It keeps the null summary from the
 * two-argument constructor, so the adapter hides its summary line.
 */
package flipboard.activities;

import android.content.Intent;

final class NotificationSettingsItem extends SettingsItem {
    final SettingsActivity activity;

    NotificationSettingsItem(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override // flipboard.activities.SettingsItem
    final void open() {
        this.activity.startActivity(new Intent(this.activity, NotificationSettingsActivity.class));
    }
}
