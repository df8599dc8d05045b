/*
 * Saves the server base URL typed into the dialog to server_baseurl and refreshes the settings
 * list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ServerUrlSaveListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText editText;

    ServerUrlSaveListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // All spaces are removed, so an input made only of spaces is treated as blank.
        String url = this.editText.getText().toString().replace(" ", "");
        // Blank input falls back to the default server URL
        if (url.length() == 0) {
            url = SettingsActivity.defaultServerUrl;
        }
        this.editText.setText(url);
        this.activity.prefs.edit().putString("server_baseurl", url).commit();
        // serverChanged is set on every save, whether or not the URL differs from the previous
        // value.
        this.activity.serverChanged = true;
        this.activity.adapter.notifyDataSetChanged();
    }
}
