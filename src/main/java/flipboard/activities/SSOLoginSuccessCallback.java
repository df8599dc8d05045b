package flipboard.activities;

import flipboard.util.Observer;

final class SSOLoginSuccessCallback implements Observer {
    final SSOLoginActivity activity;

    SSOLoginSuccessCallback(final SSOLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The observer arguments are ignored; any update counts as a successful login.
     */
    @Override
    public void onUpdate(Object observable, Object data, Object arg) {
        activity.flipboardManager.post(new SSOLoginSuccessRunnable(this));
    }
}
