/*
 * Handles the reset button of the ad manager location dialog. It puts the built-in default script
 * URL back into the text field, saves it under admanager_location and refreshes the settings list
 * so the row summary shows it.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class AdManagerResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText editText;

    AdManagerResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.editText.setText("http://cdn.magazine.example/beta/mag/adManager.js");
        this.activity.prefs.edit().putString("admanager_location", "http://cdn.magazine.example/beta/mag/adManager.js").commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
