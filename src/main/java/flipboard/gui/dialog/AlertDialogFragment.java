package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** An alert with a title, a message and an OK button, or the buttons and callbacks set. */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    int title;
    int message;
    int positiveButton = android.R.string.ok;
    int negativeButton;
    DialogCallbacks callbacks;

    public void setTitle(int title) {
        this.title = title;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setPositiveButton(int positiveButton) {
        this.positiveButton = positiveButton;
    }

    public void setNegativeButton(int negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setCallbacks(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(positiveButton, this);
        if (negativeButton != 0) {
            builder.setNegativeButton(negativeButton, null);
        }
        return builder.create();
    }

    /** The positive button goes to the callbacks. */
    public void onClick(DialogInterface dialog, int which) {
        if (callbacks != null) {
            callbacks.onPositive(this);
        }
    }
}
