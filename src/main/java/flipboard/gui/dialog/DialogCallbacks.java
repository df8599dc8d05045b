package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/**
 * What a dialog fragment of the app tells its owner: a button, a choice, a cancel or the dialog
 * going away. Each method does nothing here; an owner overrides the ones it needs.
 */
public class DialogCallbacks {
    /** The positive button was pressed. */
    public void onPositiveClicked(DialogFragment dialog) {
    }

    /** The negative button was pressed. */
    public void onNegativeClicked(DialogFragment dialog) {
    }

    /** The dialog was cancelled (back key or a tap outside). */
    public void onDialogCancel(DialogFragment dialog) {
    }

    /** The dialog went away, for whatever reason. */
    public void onDismiss(DialogFragment dialog) {
    }

    /** The item at index of a list dialog was picked. */
    public void onChoiceSelected(DialogFragment dialog, int index) {
    }
}
