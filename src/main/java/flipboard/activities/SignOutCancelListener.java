/*
 * Dialog button handler that only closes the dialog through the activity. The account stays signed
 * in and the screen stays open.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class SignOutCancelListener implements DialogInterface.OnClickListener {
    final ReadLaterSignOutActivity activity;

    SignOutCancelListener(ReadLaterSignOutActivity activity) {
        this.activity = activity;
    }
    public final void onClick(DialogInterface dialog, int i) {
        this.activity.dismissDialog(dialog);
    }
}
