/*
 * Runs after a failed magazine creation. It closes the "creating_magazine" dialog when the
 * activity reports an editing dialog, shows the error message as a toast, and then finishes the
 * activity.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.gui.Toast;

class CreateMagazineErrorTask implements Runnable {
    final CreateMagazineCallback callback;
    final FlipboardActivity activity;

    CreateMagazineErrorTask(CreateMagazineCallback createmagazinecallback, FlipboardActivity flipboardactivity) {
        callback = createmagazinecallback;
        activity = flipboardactivity;
    }



    @Override
    public void run() {
        if (activity.hasEditingDialog) {
            DialogFragment dialog = (DialogFragment) callback.fragment.getFragmentManager()
                .findFragmentByTag("creating_magazine");
            // findFragmentByTag returns null when no fragment has that tag, so dismiss is skipped
            // then.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        Toast.showError(activity,
            callback.fragment.getResources().getString(
                R.string.createMagazineErrorMessage));
        // Unlike the edit error task, a failed create closes the screen.
        activity.finish();
    }

}
