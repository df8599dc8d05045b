package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogCallbacks;
import flipboard.service.ServiceCallback;

/**
 * A listener we set on a dialog window shown while an edit
 * call is pending. This listener will be called if the user
 * presses the "cancel" button before the service call completes.
 */
class EditMagazineDialogListener extends DialogCallbacks {
    final CreateMagazineFragment fragment;
    final ServiceCallback callback;

    EditMagazineDialogListener(CreateMagazineFragment createmagazinefragment, ServiceCallback servicecallback) {
        super();
        fragment = createmagazinefragment;
        callback = servicecallback;
    }


    /**
     * Dismisses before notifying, so the dialog is gone even if the callback's cancel does
     * nothing. The cancel task's lookup then finds no dialog.
     */
    public void onDialogCancel(DialogFragment dialog) {
        dialog.dismiss();
        callback.cancel();
    }
}
