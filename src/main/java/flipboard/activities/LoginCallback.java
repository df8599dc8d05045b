/*
 * Receives the result of a login started by LoginClickListener, or of a retry after SWITCHAROO,
 * and hands it to a LoginResultRunnable posted through the FlipboardManager that reported it. The
 * email and password are kept so the runnable can repeat the login. requestRef is shared with
 * LoginCancelListener so that each new request can be cancelled from the progress dialog.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.LoginRequest;
import flipboard.service.LoginResult;
import flipboard.util.Observer;

import java.util.concurrent.atomic.AtomicReference;

final class LoginCallback implements Observer {
    final LoginClickListener parent;
    final String email;
    final String password;
    final AtomicReference<LoginRequest> requestRef;

    LoginCallback(LoginClickListener parent, AtomicReference<LoginRequest> requestRef, String email, String password) {
        this.parent = parent;
        this.requestRef = requestRef;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onUpdate(Object observable, final Object data, final Object message) {
        final FlipboardManager service = (FlipboardManager) observable;
        // data is the LoginResult. message, the failure message, is passed on unchanged.
        final LoginResult result = (LoginResult) data;
        service.post(new LoginResultRunnable(this, result, service, message));
    }
}
