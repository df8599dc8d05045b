/*
 * Handles the reset of the server URL dialog. It restores SettingsActivity.defaultServerUrl in
 * both the field and the server_baseurl preference, then refreshes the list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ServerUrlResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText editText;

    ServerUrlResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.editText.setText(SettingsActivity.defaultServerUrl);
        this.activity.prefs.edit().putString("server_baseurl", SettingsActivity.defaultServerUrl).commit();
        // Marks the server as changed even if the stored URL was already the default.
        this.activity.serverChanged = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
