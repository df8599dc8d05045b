package flipboard.activities;

import android.app.Activity;

import flipboard.model.SectionContainer;
import flipboard.service.SearchNavigator;

/**
 * The service's account is linked: the sign-in screen closes with RESULT_OK, and opens the user's
 * section of that service first unless the extra "viewSectionAfterSuccess" is false.
 */
final class ServiceLoginSuccessRunnable implements Runnable {
    final ServiceLoginCallback callback;
    /** The server's answer. */
    final SectionContainer container;

    ServiceLoginSuccessRunnable(ServiceLoginCallback callback, SectionContainer container) {
        this.callback = callback;
        this.container = container;
    }

    public void run() {
        ServiceLoginActivity activity = callback.activity;
        if (activity.getIntent().getBooleanExtra("viewSectionAfterSuccess", true)) {
            for (SearchNavigator section : activity.flipboardManager.getUser().getSections()) {
                if (activity.service.equals(section.service)) {
                    activity.showSection(section, null);
                    break;
                }
            }
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
