package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogCallbacks;
import flipboard.service.ServiceCallback;

/**
 * A listener we set on a dialog window shown while a
 * create call is pending. This listener will be called
 * if the user presses the "cancel" button before the
 * service call completes.
 */
class CreateMagazineDialogListener extends DialogCallbacks {
    final CreateMagazineFragment fragment;
    final ServiceCallback callback;

    CreateMagazineDialogListener(CreateMagazineFragment createmagazinefragment, ServiceCallback servicecallback) {
        super();
        fragment = createmagazinefragment;
        callback = servicecallback;
    }


    /**
     * Dismisses before notifying. When the callback is a CreateMagazineCallback its cancel does
     * nothing, so this dismissal is the only effect.
     */
    public void onDialogCancel(DialogFragment dialog) {
        dialog.dismiss();
        callback.cancel();
    }
}
