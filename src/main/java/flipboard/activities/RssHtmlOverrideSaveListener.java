/*
 * Saves the RSS HTML override typed into the dialog, or removes it when the field is blank, then
 * refreshes the settings list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class RssHtmlOverrideSaveListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText editText;

    RssHtmlOverrideSaveListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // All spaces are stripped first, so a field of only spaces counts as blank. Unlike the
        // other save listeners, a blank field is not filled with a default, and the text field is
        // left as typed.
        String value = this.editText.getText().toString().replace(" ", "");
        // Blank input clears the override
        if (value.length() == 0) {
            this.activity.prefs.edit().remove("override_rss_html").commit();
        } else {
            this.editText.setText(value);
            this.activity.prefs.edit().putString("override_rss_html", value).commit();
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
