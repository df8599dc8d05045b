/*
 * Stores the analytics tracker chosen in a settings dialog, then refreshes the list and closes the
 * dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class AnalyticsTrackerListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    AnalyticsTrackerListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked list position itself is saved as the int value, so the order of the dialog's
        // choices defines the stored numbers.
        this.activity.prefs.edit().putInt("analytics_tracker", i).commit();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.closeDialog(dialogInterface);
    }
}
