/*
 * Sets the network mode chosen in a settings dialog through NetworkUtil, then closes the dialog
 * and redraws the list.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.io.NetworkUtil;

final class ModeChoiceListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    ModeChoiceListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Positions 0, 1 and 2 map to enabled, ondemand and disabled. Any other position leaves
        // the mode unchanged but still closes the dialog.
        switch (i) {
            case 0:
                NetworkUtil.instance.setMode("enabled");
                break;
            case 1:
                NetworkUtil.instance.setMode("ondemand");
                break;
            case 2:
                NetworkUtil.instance.setMode("disabled");
                break;
        }
        this.activity.closeDialog(dialogInterface);
        this.activity.adapter.notifyDataSetInvalidated();
    }
}
