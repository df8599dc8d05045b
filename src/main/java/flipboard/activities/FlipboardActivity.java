package flipboard.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import flipboard.app.FlipboardApplication;
import flipboard.service.FlipboardManager;

/** Base of the app's screens: tells the central service which screen is in front. */
public class FlipboardActivity extends FragmentActivity {
    final FlipboardManager flipboardManager = FlipboardManager.instance;
    /** The app's preferences. */
    final SharedPreferences prefs = flipboardManager.preferences;
    /** True while the screen is in front (between onResume and onPause). */
    boolean isActive;
    /** False on screens that only show text to read. */
    boolean interactive = true;

    @Override
    protected void onResume() {
        super.onResume();
        flipboardManager.setCurrentActivity(this);
        isActive = true;
    }

    @Override
    protected void onPause() {
        flipboardManager.setCurrentActivity(null);
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientation();
    }

    /** Sets the screen's orientation: landscape on a tablet, portrait on a phone. */
    protected void applyOrientation() {
        setRequestedOrientation(FlipboardApplication.instance.isTablet()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Shows the dialog unless the screen is closing. */
    public void showDialog(Dialog dialog) {
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }
}
