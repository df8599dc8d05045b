/*
 * Reports the result of a section update fetch as a toast: onSuccess and onError both call show,
 * which posts a task through FlipboardManager. When that task runs, it shows either the "section
 * updated" message or the error text on the fragment's activity.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.Toast;
import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;

/** Tells the user whether the section's update was saved. */
final class SectionUpdateCallback implements FetchCallback {
    final SectionFragment fragment;

    SectionUpdateCallback(SectionFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(JsonMap response) {
        show(null);
    }

    public void onError(String message) {
        show(message);
    }

    void show(final String error) {
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
                // By the time the posted task runs, the fragment may no longer have an activity;
                // then no message is shown.
                if (activity == null) {
                    return;
                }
                if (error == null) {
                    Toast.show(activity, activity.getString(R.string.section_updated));
                } else {
                    Toast.showError(activity, error);
                }
            }
        });
    }
}
