/*
 * Receives the cache location choice from a dialog in CacheConfigActivity, records it on the
 * activity and redraws the activity's list.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogCallbacks;

final class CacheLocationDialogListener extends DialogCallbacks {
    final CacheConfigActivity activity;

    CacheLocationDialogListener(CacheConfigActivity cacheConfigActivity) {
        this.activity = cacheConfigActivity;
    }

    @Override // flipboard.gui.dialog.DialogCallbacks
    public final void onChoiceSelected(android.support.v4.app.DialogFragment dialog, int i) {
        // Position 0 means internal and every other position means external; only the activity
        // field changes here, and no preference is written.
        this.activity.cacheLocation = i == 0 ? "internal" : "external";
        this.activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
