/*
 * Handles a failed fetch. It closes the callback's dialog, then shows an alert with a fixed title
 * and message. The alert appears only if the activity is non-null and reports itself active, so
 * nothing is shown on an inactive screen.
 */
package flipboard.activities;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogFragment;

final class SectionFetchErrorRunnable implements Runnable {
    final SectionFetchCallback callback;

    SectionFetchErrorRunnable(final SectionFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissDialog(callback.dialog);
        FlipboardActivity activity = callback.activity;
        if (activity != null && activity.isActive()) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setTitle(R.string.section_error_title);
            fragment.setMessage(R.string.section_error_message);
            fragment.show(activity.getSupportFragmentManager(), "error");
        }
    }
}
