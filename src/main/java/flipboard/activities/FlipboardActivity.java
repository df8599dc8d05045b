package flipboard.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import flipboard.app.FlipboardApplication;
import flipboard.service.FlipboardManager;
import flipboard.util.Callback;

import java.util.ArrayList;
import java.util.List;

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
        activeStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        flipboardManager.setCurrentActivity(null);
        isActive = false;
        activeTime += System.currentTimeMillis() - activeStartTime;
        activeStartTime = 0;
        super.onPause();
    }

    /** The screens that are created and not yet destroyed, oldest first. */
    static final List<FlipboardActivity> liveActivities = new ArrayList<FlipboardActivity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveActivities.add(this);
        applyOrientation();
    }

    @Override
    protected void onDestroy() {
        liveActivities.remove(this);
        super.onDestroy();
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

    /** Whether this screen is the one in front (resumed). */
    public boolean isActive() {
        return isActive;
    }

    /** Closes a dialog, if there is one. */
    public void dismissDialog(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Hands every live screen of the given class to the callback; runs on the main thread. */
    public static void finishOthers(Class type, Callback callback) {
        for (FlipboardActivity activity : new ArrayList<FlipboardActivity>(liveActivities)) {
            if (type.isInstance(activity)) {
                callback.call(activity);
            }
        }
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

    final java.util.List<PopoverHost> popovers = new java.util.ArrayList<PopoverHost>();

    /** A popover now shows over this screen. */
    public void addPopover(PopoverHost popover) {
        popovers.add(popover);
    }

    public void removePopover(PopoverHost popover) {
        popovers.remove(popover);
    }

    /** Back closes the popover that shows last, if any, before the screen. */
    @Override
    public void onBackPressed() {
        for (int i = popovers.size() - 1; i >= 0; i--) {
            if (popovers.remove(i).dismissIfShowing()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /** Opens the section's screen; the extras tell it where it was opened from. */
    public void showSection(flipboard.service.SearchNavigator section, Bundle extras) {
        startActivity(section.getLaunchIntent(this, extras));
    }

    /** Sets how the screen animates away; called when it finishes. Nothing special here. */
    protected void applyExitAnimation() {
    }

    @Override
    public void finish() {
        super.finish();
        applyExitAnimation();
    }

    /** The search key: on a tablet, opens the search screen (or asks the open one) ready to type. */
    @Override
    public boolean onSearchRequested() {
        if (!FlipboardApplication.instance.isTablet()) {
            return super.onSearchRequested();
        }
        startActivity(new android.content.Intent(this, SearchTabletActivity.class).putExtra("search_requested", true)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP));
        return true;
    }

    /** A screen's close button: closes it as {@link #closeWithConfirmation} does. */
    public void close(android.view.View button) {
        closeWithConfirmation();
    }
}
