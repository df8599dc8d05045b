package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogBuilder;

/**
 * A service account (extras account_name, account_username, account_id = the service) and the
 * question whether to sign out of it; yes signs out with result 10 (see SignOutConfirmListener).
 */
public class ReadLaterSignOutActivity extends FlipboardActivity {
    String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_later_sign_out);
        accountId = getIntent().getStringExtra("account_id");
        ((TextView) findViewById(R.id.read_later_sign_out_account)).setText(getString(R.string.sign_out_account,
                getIntent().getStringExtra("account_name"), getIntent().getStringExtra("account_username")));
        confirmSignOut(null);
    }

    /** The sign-out button: asks first. */
    public void confirmSignOut(View button) {
        showDialog(new AlertDialogBuilder(this).setTitle(R.string.sign_out_title).setMessage(R.string.sign_out_message)
                .setPositiveButton(R.string.sign_out, new SignOutConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, new SignOutCancelListener(this)).create());
    }
}
