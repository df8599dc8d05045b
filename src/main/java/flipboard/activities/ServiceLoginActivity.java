package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.app.R;

/**
 * Signs the user in to the account of a service (extra "service", shown under the extra "title"
 * or the service's name) with user name and password; RESULT_OK once signed in (see
 * ServiceLoginSuccessRunnable).
 */
public class ServiceLoginActivity extends FlipboardActivity {
    String service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_login);
        service = getIntent().getStringExtra("service");
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.service_login_title)).setText(title != null ? title : flipboardManager.getDisplayName(service));
    }

    /** The sign-in button. */
    public void signIn(View button) {
        findViewById(R.id.service_login_error).setVisibility(View.GONE);
        flipboardManager.loginService(service, ((EditText) findViewById(R.id.service_login_username)).getText().toString().trim(),
                ((EditText) findViewById(R.id.service_login_password)).getText().toString(), new ServiceLoginCallback(this));
    }
}
