/*
 * Handles the reset button of the flipmag proxy dialog. It puts the built-in default proxy address
 * into the text field, stores it under flipmag_proxy_server and refreshes the settings list so the
 * row summary shows it.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class FlipmagProxyResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText editText;

    FlipmagProxyResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.editText.setText("http://cdn.magazine.example/beta/mag");
        this.activity.prefs.edit().putString("flipmag_proxy_server", "http://cdn.magazine.example/beta/mag").commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
