/*
 * When the login dialog is dismissed, it runs the base callback's handling first. It then finishes
 * the host activity if the fragment is still attached to one.
 */
package flipboard.activities;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogCallbacks;

final class SSOLoginDismissCallback extends DialogCallbacks {
    final SSOLoginActivity activity;

    SSOLoginDismissCallback(SSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogFragment fragment) {
        super.onDismiss(fragment);
        Activity a = fragment.getActivity();
        if (a != null) {
            a.finish();
        }
    }
}
