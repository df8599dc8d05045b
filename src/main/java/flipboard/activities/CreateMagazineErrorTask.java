package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.R;

/**
 * Dismisses the creating dialog, shows the error, then finishes the activity. A failed create
 * closes the screen, unlike a failed edit.
 */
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
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        activity.getToaster().showError(
            callback.fragment.getResources().getString(
                R.string.createMagazineErrorMessage));
        activity.finish();
    }

}
