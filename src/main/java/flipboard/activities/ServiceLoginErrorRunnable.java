package flipboard.activities;

import android.view.View;

import flipboard.app.R;

/** The service refused the sign-in: the screen says so and stays for another try. */
final class ServiceLoginErrorRunnable implements Runnable {
    final ServiceLoginCallback callback;

    ServiceLoginErrorRunnable(ServiceLoginCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.findViewById(R.id.service_login_error).setVisibility(View.VISIBLE);
    }
}
