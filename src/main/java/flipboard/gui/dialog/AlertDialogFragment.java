package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A dialog with a title and a positive and a negative button, whose answers go to DialogCallbacks. */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    int title;
    int positiveButton;
    int negativeButton;
    DialogCallbacks callbacks;

    public void setTitle(int title) {
        this.title = title;
    }

    public void setPositiveButton(int text) {
        positiveButton = text;
    }

    public void setNegativeButton(int text) {
        negativeButton = text;
    }

    public void setCallbacks(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setPositiveButton(positiveButton, this).setNegativeButton(negativeButton, this).create();
    }

    /** Hands a tap on a button to the callbacks as the positive or the negative answer. */
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callbacks.onPositiveClicked(this);
        } else {
            callbacks.onNegativeClicked(this);
        }
    }
}
