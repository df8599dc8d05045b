package flipboard.activities;

import flipboard.app.R;
import android.view.View;

import flipboard.gui.dialog.SectionFeedView;
import flipboard.io.Analytics;
import flipboard.service.LoginRequest;

import java.util.concurrent.atomic.AtomicReference;

final class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    /** The progress dialog to show during log in. */
    SectionFeedView progressDialog;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a login is running, so only one request is in flight.
        if (!activity.flipboardManager.isLoginInProgress()) {
            // The email is trimmed; the password is sent exactly as typed.
            final String username = activity.emailField.getText().toString().trim();
            final String password = activity.passwordField.getText().toString();
            activity.emailField.clearFocus();
            activity.passwordField.clearFocus();

            // since cancelling login requires that we have a valid login request, must use a
            // reference to the
            // request so that the callback can cancel the login
            final AtomicReference<LoginRequest> requestRef = new AtomicReference<LoginRequest>();
            progressDialog = new SectionFeedView(activity, R.string.loggingIn);
            progressDialog.setOnCancelListener(new LoginCancelListener(this, requestRef));
            activity.showDialog(progressDialog);

            // The callback exists before the request does. requestRef is filled only once login
            // returns, so a cancel before that finds null.
            activity.loginCallback = new LoginCallback(this, requestRef, username, password);
            Analytics.track("FlipLogin Submit", "service", "flipboard");
            requestRef.set(activity.flipboardManager.login(username, password, false, activity.loginCallback));
        }
    }
}
