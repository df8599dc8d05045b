/*
 * Runs after a successful login. It syncs the user and opens TOCActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which closes any activities stacked above an existing instance. It then
 * sets a fixed result code, finishes the login screen and logs a success event.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.io.Analytics;

final class SSOLoginSuccessRunnable implements Runnable {
    final SSOLoginSuccessCallback callback;

    SSOLoginSuccessRunnable(final SSOLoginSuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.flipboardManager.getUser().sync();

        Intent intent = new Intent(callback.activity, TOCActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.activity.startActivity(intent);
        callback.activity.setResult(57);
        callback.activity.finish();
        Analytics.track("FlipSSOLogin Succeeded", "service", "flipboard");
    }
}
