/*
 * Saves a settings checkbox's state to its row's boolean preference when the box is clicked.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

final class SettingsCheckBoxListener implements View.OnClickListener {
    final SettingsAdapter adapter;
    final SettingsItem item;
    final CheckBox checkBox;

    SettingsCheckBoxListener(SettingsAdapter settingsAdapter, SettingsItem settingsItem, CheckBox checkBox) {
        this.adapter = settingsAdapter;
        this.item = settingsItem;
        this.checkBox = checkBox;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The state is read at click time, after the checkbox has already toggled itself. When the
        // manager is read-only, nothing is written.
        if (!this.adapter.activity.flipboardManager.isReadOnly()) {
            this.adapter.activity.prefs.edit().putBoolean(this.item.prefKey, this.checkBox.isChecked()).commit();
        }
    }
}
