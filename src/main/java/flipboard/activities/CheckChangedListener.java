/*
 * Copies a mute row's checkbox state into its MuteItem on each tap and marks the item changed, so
 * MuteListAdapter.applyChanges later sends only the rows the user touched.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

final class CheckChangedListener implements View.OnClickListener {
    final MuteListAdapter adapter;
    final MuteItem item;
    final CheckBox checkBox;

    CheckChangedListener(MuteListAdapter adapter, MuteItem item, CheckBox checkBox) {
        this.adapter = adapter;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        item.muted = checkBox.isChecked();
        item.changed = true;
    }
}
