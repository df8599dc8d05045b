package flipboard.activities;

/** The server refused to finish a single sign-on: the loading dialog gives way to its message. */
final class SSOLoginErrorRunnable implements Runnable {
    final SSOLoginActivity activity;
    final String message;

    SSOLoginErrorRunnable(SSOLoginActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        activity.dismissDialog("loading");
        activity.showErrorDialog(message);
    }
}
