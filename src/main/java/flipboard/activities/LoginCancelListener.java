/*
 * Runs when the login progress dialog is cancelled. It cancels the request in the shared
 * reference, which stays empty until login has returned, so an early cancel only dismisses the
 * dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.LoginRequest;

import java.util.concurrent.atomic.AtomicReference;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final AtomicReference<LoginRequest> requestRef;
    final LoginClickListener parent;

    LoginCancelListener(LoginClickListener parent, AtomicReference<LoginRequest> requestRef) {
        this.parent = parent;
        this.requestRef = requestRef;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LoginRequest request = requestRef.get();
        if (request != null) {
            request.cancel();
        }

        parent.activity.dismissDialog(parent.progressDialog);
    }
}
