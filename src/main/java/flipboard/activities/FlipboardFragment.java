package flipboard.activities;

import android.support.v4.app.Fragment;

import flipboard.gui.actionbar.FLActionBar;

/** A screen part of the app's activities that may have an action bar of its own. */
public class FlipboardFragment extends Fragment {
    /** Shows the action bar's current state. */
    public void updateActionBar() {
    }

    /** The fragment's own action bar, or null. */
    public FLActionBar getActionBar() {
        return null;
    }
}
