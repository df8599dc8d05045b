package flipboard.activities;

import android.support.v4.app.FragmentActivity;

import flipboard.service.FlipboardManager;

/** Base of the app's screens: tells the central service which screen is in front. */
public class FlipboardActivity extends FragmentActivity {
    final FlipboardManager flipboardManager = FlipboardManager.instance;

    @Override
    protected void onResume() {
        super.onResume();
        flipboardManager.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        flipboardManager.setCurrentActivity(null);
        super.onPause();
    }
}
