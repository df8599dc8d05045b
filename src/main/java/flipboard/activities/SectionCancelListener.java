/*
 * Cancel listener for a section dialog. onCancel is empty, so cancelling takes no action beyond
 * closing the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class SectionCancelListener implements DialogInterface.OnCancelListener {
    final SectionActivity activity;

    SectionCancelListener(final SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
