/*
 * Observer of the login result that posts a runnable to the manager. It posts the success runnable
 * when data is the succeeded result, and otherwise an error runnable built from arg, which must be
 * a String or null because it is cast.
 */
package flipboard.activities;

import flipboard.service.LoginResult;
import flipboard.util.Observer;

final class SSOLoginSuccessCallback implements Observer {
    final SSOLoginActivity activity;

    SSOLoginSuccessCallback(final SSOLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * A login that the server refused shows its message.
     */
    @Override
    public void onUpdate(Object observable, Object data, Object arg) {
        activity.flipboardManager.post(data == LoginResult.SUCCEEDED ? new SSOLoginSuccessRunnable(this) : new SSOLoginErrorRunnable(activity, (String) arg));
    }
}
