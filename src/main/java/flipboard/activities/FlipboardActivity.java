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
        activeStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        flipboardManager.setCurrentActivity(null);
        activeTime += System.currentTimeMillis() - activeStartTime;
        activeStartTime = 0;
        super.onPause();
    }

    /** Whether a progress dialog of an edit is showing (see ProgressDialogFragment). */
    public boolean hasEditingDialog;
    /** Whether the screen keeps the app's default window layout; a screen with its own clears it. */
    boolean defaultLayoutEnabled = true;
    /** The time (ms) that the screen has been in front, and when it last came to the front (0: not now). */
    long activeTime, activeStartTime;

    /** Closes the screen; a screen with input to lose asks first. */
    public void closeWithConfirmation() {
        finish();
    }
}
