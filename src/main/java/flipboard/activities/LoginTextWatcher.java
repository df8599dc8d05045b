/*
 * Enables the login button only while both the email and the password field hold text; for example
 * "a" with an empty password leaves it disabled. It reads both fields, not the edited text, so one
 * instance can watch either field.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void afterTextChanged(Editable s) {
        activity.loginButton.setEnabled(activity.emailField.length() > 0 && activity.passwordField.length() > 0);
    }
}
