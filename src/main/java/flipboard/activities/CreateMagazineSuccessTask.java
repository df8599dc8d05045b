/*
 * Closes the "creating_magazine" progress dialog after a successful create, when the fragment
 * still has an activity and that activity reports an editing dialog.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

class CreateMagazineSuccessTask implements Runnable {
    final CreateMagazineCallback callback;

    CreateMagazineSuccessTask(CreateMagazineCallback createmagazinecallback) {
        callback = createmagazinecallback;
    } 


    @Override
    public void run() {
        DialogFragment dialog;
        // Null once the fragment is detached from its activity, and then the task does nothing.
        FlipboardActivity activity = (FlipboardActivity) callback.fragment.getActivity();
        if (activity != null && activity.hasEditingDialog) {
            dialog = (DialogFragment) callback.fragment.getFragmentManager()
                .findFragmentByTag("creating_magazine");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    } 

}
