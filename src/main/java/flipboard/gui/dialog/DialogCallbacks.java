package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/** Receives the answers given in a dialog; an answer that is not overridden does nothing. */
public class DialogCallbacks {
    public void onPositiveClicked(DialogFragment dialog) {
    }

    public void onNegativeClicked(DialogFragment dialog) {
    }
}
