/*
 * Saves the proxy address typed into the dialog's text field to the flipmag_proxy_server
 * preference and refreshes the settings list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class FlipmagProxySaveListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText editText;

    FlipmagProxySaveListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Every space is removed, inner ones included, and the cleaned text is written back into
        // the field so the dialog shows what was stored.
        String url = this.editText.getText().toString().replace(" ", "");
        // Blank input falls back to the default proxy
        if (url.length() == 0) {
            url = "http://cdn.magazine.example/beta/mag";
        }
        this.editText.setText(url);
        this.activity.prefs.edit().putString("flipmag_proxy_server", url).commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
