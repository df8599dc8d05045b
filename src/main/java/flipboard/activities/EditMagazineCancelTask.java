/*
 * Closes the "editing_magazine" dialog after an edit is cancelled, when the activity reports an
 * editing dialog. No message is shown and the screen stays open.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

class EditMagazineCancelTask implements Runnable {
    final EditMagazineCallback callback;
    final FlipboardActivity activity;
     
    EditMagazineCancelTask(EditMagazineCallback editmagazinecallback, FlipboardActivity flipboardactivity) {
        callback = editmagazinecallback;
        activity = flipboardactivity;    
    }

    public void run() {
        if (activity.hasEditingDialog) {
            DialogFragment dialog = (DialogFragment) callback.fragment.getFragmentManager()
                .findFragmentByTag("editing_magazine");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

}
