/*
 * Dialog callbacks that run the supplied Runnable when the positive button is clicked; cancel and
 * the other callbacks keep their DialogCallbacks behaviour.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogCallbacks;

final class RunnableDialogListener extends DialogCallbacks {
    final ShareActivity activity;
    final Runnable runnable;

    RunnableDialogListener(ShareActivity shareActivity, Runnable runnable) {
        this.activity = shareActivity;
        this.runnable = runnable;
    }

    @Override // flipboard.gui.dialog.DialogCallbacks
    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        this.runnable.run();
    }
}
