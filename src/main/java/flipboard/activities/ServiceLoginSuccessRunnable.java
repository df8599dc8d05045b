package flipboard.activities;

import android.app.Activity;

import flipboard.model.SectionContainer;

/** The service's account is linked: the sign-in screen closes with RESULT_OK. */
final class ServiceLoginSuccessRunnable implements Runnable {
    final ServiceLoginCallback callback;
    /** The server's answer. */
    final SectionContainer container;

    ServiceLoginSuccessRunnable(ServiceLoginCallback callback, SectionContainer container) {
        this.callback = callback;
        this.container = container;
    }

    public void run() {
        callback.activity.setResult(Activity.RESULT_OK);
        callback.activity.finish();
    }
}
