package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/** What the app's dialog fragments tell their owner; each hook does nothing unless overridden. */
public class DialogCallbacks {
    /** The user picked the choice at index i. */
    public void onChoiceSelected(DialogFragment dialog, int i) {
    }

    public void onPositiveClicked(DialogFragment dialog) {
    }

    public void onNegativeClicked(DialogFragment dialog) {
    }
}
