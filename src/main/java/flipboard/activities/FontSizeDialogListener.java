/*
 * Applies a font size picked from the settings dialog, then rebuilds the settings list so it is
 * drawn with the new size.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.ListView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;

final class FontSizeDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    FontSizeDialogListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked position indexes fontSizes, and the size value, not the position, is stored.
        // applyFontSize runs after commit, once the new value is saved.
        this.activity.prefs.edit().putInt("font_size", this.activity.fontSizes[i]).commit();
        FlipboardApplication.instance.applyFontSize();
        // Rebuild the list so rows pick up the new font size
        this.activity.adapter = new SettingsAdapter(this.activity, (byte) 0);
        ListView listView = (ListView) this.activity.findViewById(R.id.settingsList);
        listView.setAdapter(this.activity.adapter);
        listView.setOnItemClickListener(this.activity);
        this.activity.closeDialog(dialogInterface);
    }
}
