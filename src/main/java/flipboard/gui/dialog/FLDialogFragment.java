package flipboard.gui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialog fragments: a title-less style, an arguments bundle for what the dialog
 * is set up with, and the owner's {@link DialogCallbacks}, told of a cancel and of the dialog
 * going away.
 */
public class FLDialogFragment extends DialogFragment {
    DialogCallbacks callbacks;

    /** Sets the title-less style that the app's dialogs use; called by subclasses' constructors. */
    protected void initDialog() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * Called by a setter before it changes what the dialog shows: gives a dialog that is not yet
     * shown an arguments bundle, which the dialog keeps and may hand on.
     */
    protected void prepareForUpdate() {
        if (getArguments() == null && !isAdded()) {
            setArguments(new Bundle());
        }
    }

    /** Uses the given theme for the dialog window, keeping it title-less. */
    protected void setDialogStyle(int theme) {
        setStyle(STYLE_NO_TITLE, theme);
    }

    /** The callbacks told of a cancel and of the dialog going away. */
    public void setCancelListener(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callbacks != null) {
            callbacks.onDialogCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callbacks != null) {
            callbacks.onDismiss(this);
        }
    }
}
