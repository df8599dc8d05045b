/*
 * Shows an alert from the title, message and button settings made before display. Presses of its
 * two buttons go to the DialogCallbacks given to setDialogListener. That object is stored through
 * the base class's setCancelListener, so it also hears cancel and dismiss. A resource field left
 * at zero is left out of the dialog.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * An alert with a title, a message and up to two buttons; the buttons are reported to the
 * {@link DialogCallbacks} set with {@link #setDialogListener}.
 */
public class AlertDialogFragment extends FLDialogFragment implements DialogInterface.OnClickListener {
    /**
     * Resource ids; 0 means unset, and then that title or button is not added.
     */
    int title;
    int messageId;
    String message;
    int positiveButton;
    int negativeButton;

    public void setTitle(int title) {
        this.title = title;
    }

    public void setMessage(int message) {
        this.messageId = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(int text) {
        this.positiveButton = text;
    }

    public void setNegativeButton(int text) {
        this.negativeButton = text;
    }

    public void setDialogListener(DialogCallbacks callbacks) {
        setCancelListener(callbacks);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != 0) {
            builder.setTitle(title);
        }
        // A message id, when set, wins over the text message.
        builder.setMessage(messageId != 0 ? getString(messageId) : message);
        if (positiveButton != 0) {
            builder.setPositiveButton(positiveButton, this);
        }
        if (negativeButton != 0) {
            builder.setNegativeButton(negativeButton, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive and negative buttons are reported; any other value of which, or no
        // callbacks, does nothing.
        if (callbacks != null && which == DialogInterface.BUTTON_POSITIVE) {
            callbacks.onPositiveClicked(this);
        } else if (callbacks != null && which == DialogInterface.BUTTON_NEGATIVE) {
            callbacks.onNegativeClicked(this);
        }
    }
}
