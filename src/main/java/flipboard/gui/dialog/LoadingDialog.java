/*
 * Shows an indeterminate progress dialog with a message from a string resource. A cancel goes to
 * the OnCancelListener given to setListener, after the fragment's own cancel handling.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A dialog that says something is loading; cancelling it tells the listener. */
public class LoadingDialog extends DialogFragment {
    int message;
    DialogInterface.OnCancelListener listener;

    public void setMessage(int message) {
        this.message = message;
    }

    public void setListener(DialogInterface.OnCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // The id is resolved only here, so setMessage must run before the dialog is created.
        dialog.setMessage(getString(message));
        dialog.setIndeterminate(true);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is optional; without one, a cancel only dismisses the dialog.
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }
}
