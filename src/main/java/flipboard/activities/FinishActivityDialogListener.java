/*
 * Dialog callbacks that close the ShareActivity when the dialog is cancelled; the other callbacks
 * keep their DialogCallbacks behaviour.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogCallbacks;

final class FinishActivityDialogListener extends DialogCallbacks {
    final ShareActivity activity;

    FinishActivityDialogListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override // flipboard.gui.dialog.DialogCallbacks
    public final void onDialogCancel(android.support.v4.app.DialogFragment dialog) {
        this.activity.finish();
    }
}
