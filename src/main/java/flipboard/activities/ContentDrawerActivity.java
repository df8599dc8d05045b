package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

/** The content drawer: sections and services to add (the screen itself is step 4's). */
public class ContentDrawerActivity extends FlipboardActivity {
    /** Opens the drawer. */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ContentDrawerActivity.class));
    }

    /** Opens the drawer on the accounts the user can sign in with. */
    public static void openContentDrawerOnAccount(Activity activity) {
        activity.startActivity(new Intent(activity, ContentDrawerActivity.class).putExtra("account", true));
    }
}
