/*
 * Stores the text override mode chosen in a settings dialog, then refreshes the list and closes
 * the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class TextOverrideModeListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    TextOverrideModeListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked position is saved as the mode value, so the order of the dialog's choices
        // defines the stored numbers.
        this.activity.prefs.edit().putInt("text_override_mode", i).commit();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.closeDialog(dialogInterface);
    }
}
