package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/** Hears the buttons of a dialog fragment; each does nothing unless overridden. */
public class DialogCallbacks {
    public void onPositive(DialogFragment fragment) {
    }
}
