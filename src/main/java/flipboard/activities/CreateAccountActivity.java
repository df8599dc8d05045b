package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.dialog.SectionFeedView;
import flipboard.service.LoginResult;
import flipboard.util.Observer;

/**
 * Sign-up: a name, e-mail and password make an account on the server that keeps the user's
 * sections; once signed in to it the table of contents opens, else the server's message shows.
 */
public class CreateAccountActivity extends FlipboardActivity implements Observer {
    SectionFeedView progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account);
    }

    String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    /** The sign-up button. */
    public void createAccount(View button) {
        progressDialog = new SectionFeedView(this, R.string.creating_account);
        showDialog(progressDialog);
        flipboardManager.createAccount(text(R.id.create_account_name).trim(), text(R.id.create_account_email).trim(),
                text(R.id.create_account_password), this);
    }

    /** Told by the sign-up request, from a background thread. */
    public void onUpdate(Object manager, final Object result, final Object message) {
        flipboardManager.post(new Runnable() {
            public void run() {
                dismissDialog(progressDialog);
                if (result == LoginResult.SUCCEEDED) {
                    startActivity(new Intent(CreateAccountActivity.this, TOCActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    ((TextView) findViewById(R.id.create_account_error)).setText((String) message);
                }
            }
        });
    }
}
