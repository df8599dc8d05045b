package flipboard.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import flipboard.service.FlipboardManager;
import flipboard.util.Callback;

import java.util.ArrayList;
import java.util.List;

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

    /** The screens that are created and not yet destroyed, oldest first. */
    static final List<FlipboardActivity> liveActivities = new ArrayList<FlipboardActivity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        liveActivities.remove(this);
        super.onDestroy();
    }

    /** Whether this screen is the one in front (resumed). */
    public boolean isActive() {
        return flipboardManager.getCurrentActivity() == this;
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
}
