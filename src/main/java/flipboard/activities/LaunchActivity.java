package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import flipboard.service.FlipboardManager;

/** The launcher: starts the app's services and opens the table of contents. */
public class LaunchActivity extends Activity {
    /** Whether the app's services have not been started through the launcher yet. */
    public static boolean shouldLaunch() {
        return !FlipboardManager.instance.started;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldLaunch()) {
            FlipboardManager.instance.start();
        }
        startActivity(new Intent(this, TOCActivity.class));
        finish();
    }
}
