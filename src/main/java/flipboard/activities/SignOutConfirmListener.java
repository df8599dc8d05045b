/*
 * Confirm handler that closes the dialog and signs out the account the activity holds. It then
 * sets a fixed result code for the caller and finishes the sign-out screen, in that order.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class SignOutConfirmListener implements DialogInterface.OnClickListener {
    final ReadLaterSignOutActivity activity;

    SignOutConfirmListener(final ReadLaterSignOutActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int i) {
        this.activity.dismissDialog(dialog);
        this.activity.flipboardManager.signOut(this.activity.accountId);
        this.activity.setResult(10);
        this.activity.finish();
    }
}
