/*
 * Continue button of the SWITCHAROO dialog. It repeats the login with the saved email and password
 * and the third argument true, stores the new request where the cancel listener looks, and shows
 * the progress dialog again.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class RetryLoginListener implements DialogInterface.OnClickListener {
    final LoginResultRunnable runnable;

    RetryLoginListener(LoginResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.callback.requestRef.set(runnable.service.login(runnable.callback.email, runnable.callback.password,
                true, runnable.callback.parent.activity.loginCallback));
        runnable.callback.parent.activity.showDialog(runnable.callback.parent.progressDialog);
    }
}
