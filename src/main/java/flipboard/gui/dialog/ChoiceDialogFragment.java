package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A dialog with a title and a list of choices, one of them checked; a pick goes to the callbacks. */
public class ChoiceDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    String title;
    String[] choices;
    int checked;
    DialogCallbacks callbacks;

    public void setChoices(String title, String[] choices, int checked) {
        this.title = title;
        this.choices = choices;
        this.checked = checked;
    }

    public void setDialogListener(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(title).setSingleChoiceItems(choices, checked, this).create();
    }

    public void onClick(DialogInterface dialog, int which) {
        callbacks.onChoiceSelected(this, which);
    }
}
