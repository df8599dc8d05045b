/*
 * Handles the reset of the RSS HTML override dialog. It shows the value from the manager's config
 * in the text field, removes the override_rss_html preference and refreshes the settings list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class RssHtmlOverrideResetListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText editText;

    RssHtmlOverrideResetListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.editText.setText(this.activity.flipboardManager.getConfig().rssHtml);
        this.activity.prefs.edit().remove("override_rss_html").commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
