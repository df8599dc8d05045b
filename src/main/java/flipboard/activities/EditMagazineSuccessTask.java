/*
 * Completes a successful magazine edit. When an activity exists it closes the editing dialog and
 * shows a confirmation. In all cases it hands the edited magazine back as the fragment's result,
 * copies the new title onto the fragment's SearchNavigator, and updates the user's magazine. Last,
 * it finishes the activity if there is one.
 */
package flipboard.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.gui.Toast;

class EditMagazineSuccessTask implements Runnable {
    final EditMagazineCallback callback;

    EditMagazineSuccessTask(EditMagazineCallback editmagazinecallback) {
        callback = editmagazinecallback;
    }



    @Override
    public void run() {
        FlipboardActivity activity = (FlipboardActivity) callback.fragment.getActivity();
        // With no activity, the screen was left while the edit was under way: only the section and
        // the user's copy are updated.
        if (activity != null && activity.hasEditingDialog) {
            DialogFragment dialog = (DialogFragment) callback.fragment.getFragmentManager()
                .findFragmentByTag("editing_magazine");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        if (activity != null) {
            Toast.show(activity,
                activity.getResources().getString(
                    R.string.magazineEditedMessage));
        }
        // Put the modified Magazine in our result.
        Intent intent = new Intent();
        // The receiver gets the magazine's toString text under "edit_magazine_object", not the
        // object itself.
        intent.putExtra("edit_magazine_object",
                        callback.fragment.editingMagazine.toString());
        callback.fragment.setResult(intent);
        // Keeps the navigator's title in step with the edited magazine.
        callback.fragment.searchNavigator.title = callback.fragment.editingMagazine.title;
        callback.fragment.manager
            .getUser()
            .updateMagazine(callback.fragment.editingMagazine);
        // Finishing comes last, after the result and the user's magazine have been updated.
        if (activity != null) {
            activity.finish();
        }
    }

}
