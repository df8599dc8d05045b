package flipboard.gui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import flipboard.activities.FlipboardActivity;

/**
 * A spinning progress dialog with a message, shown while an edit goes to the server; while it is
 * attached its activity's hasEditingDialog is set, so the tasks that finish the edit dismiss it.
 */
public class ProgressDialogFragment extends FLDialogFragment {
    int message;

    public void setMessage(int message) {
        this.message = message;
    }

    public void setDialogListener(DialogCallbacks callbacks) {
        setCancelListener(callbacks);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(message));
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((FlipboardActivity) activity).hasEditingDialog = true;
    }

    @Override
    public void onDetach() {
        ((FlipboardActivity) getActivity()).hasEditingDialog = false;
        super.onDetach();
    }
}
