/*
 * After a failed edit, closes the "editing_magazine" dialog when the activity reports one, then
 * shows the error message as a toast. Unlike the create error task, this one does not finish the
 * activity.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.gui.Toast;

class EditMagazineErrorTask implements Runnable {
    final EditMagazineCallback callback;
    final FlipboardActivity activity;

    EditMagazineErrorTask(EditMagazineCallback editmagazinecallback, FlipboardActivity flipboardactivity) {
        callback = editmagazinecallback;
        activity = flipboardactivity;
    }



    @Override
    public void run() {
        if (activity.hasEditingDialog) {
            DialogFragment dialog = (DialogFragment) callback.fragment.getFragmentManager()
                .findFragmentByTag("editing_magazine");
            // findFragmentByTag returns null when no fragment has that tag, so dismiss is skipped
            // then.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        Toast.showError(activity,
            callback.fragment.getResources().getString(
                R.string.editMagazineErrorMessage));
    }

}
