/*
 * Records a cache size picked in a CacheConfigActivity dialog and redraws the activity's list.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogCallbacks;

final class CacheSizeDialogListener extends DialogCallbacks {
    final CacheConfigActivity activity;
    final String[] sizes;

    CacheSizeDialogListener(CacheConfigActivity cacheConfigActivity, String[] sizes) {
        this.activity = cacheConfigActivity;
        this.sizes = sizes;
    }

    @Override // flipboard.gui.dialog.DialogCallbacks
    public final void onChoiceSelected(android.support.v4.app.DialogFragment dialog, int i) {
        // The choice position indexes the sizes array passed in, so that array must be in the same
        // order as the options the dialog shows.
        this.activity.cacheSize = this.sizes[i];
        this.activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
