package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

import flipboard.service.Account;

/** The settings screen. */
public class SettingsActivity extends FlipboardActivity {
    /** Opens a service's settings: its sign-in screen while the user has no account there. */
    public static void openServiceSettings(Activity activity, String title, String service, Account account) {
        if (account == null) {
            activity.startActivity(new Intent().setClassName(activity, "flipboard.activities.ServiceLoginActivity")
                    .putExtra("service", service).putExtra("title", title));
        }
    }
}
