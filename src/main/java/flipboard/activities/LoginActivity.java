package flipboard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import flipboard.app.R;

/**
 * Sign-in with e-mail and password (see LoginClickListener and LoginResultRunnable); also leads to
 * single sign-on and to making an account.
 */
public class LoginActivity extends FlipboardActivity {
    EditText emailField;
    EditText passwordField;
    View loginButton;
    LoginCallback loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        emailField = (EditText) findViewById(R.id.login_email);
        passwordField = (EditText) findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_button);
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(new LoginClickListener(this));
        emailField.addTextChangedListener(new LoginTextWatcher(this));
        passwordField.addTextChangedListener(new LoginTextWatcher(this));
    }

    /** Shows the dialog that the builder makes. */
    void showDialog(AlertDialog.Builder builder) {
        showDialog(builder.create());
    }

    /** The single sign-on button. */
    public void openSSOLogin(View button) {
        startActivityForResult(new Intent(this, SSOLoginActivity.class), 0);
    }

    /** The sign-up button. */
    public void openCreateAccount(View button) {
        startActivity(new Intent(this, CreateAccountActivity.class));
    }

    /** A single sign-on that signed in (57) has opened the table of contents: this screen closes too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 57) {
            setResult(57);
            finish();
        }
    }
}
