/*
 * Saves the ad manager location typed into the dialog's text field to the admanager_location
 * preference and refreshes the settings list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class AdManagerSaveListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText editText;

    AdManagerSaveListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Every space is stripped, inner ones included, so "a b" is saved as "ab", and the cleaned
        // value is written back into the field so the dialog shows what was stored.
        String url = this.editText.getText().toString().replace(" ", "");
        // Blank input falls back to the default ad manager script
        if (url.length() == 0) {
            url = "http://cdn.magazine.example/beta/mag/adManager.js";
        }
        this.editText.setText(url);
        this.activity.prefs.edit().putString("admanager_location", url).commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
