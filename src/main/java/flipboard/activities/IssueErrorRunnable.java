/*
 * Error path of issue reporting. It closes the sending dialog and shows the confirm-send dialog
 * again, reusing it with the error text as its message.
 */
package flipboard.activities;

final class IssueErrorRunnable implements Runnable {
    final JiraIssueCallback callback;
    final String message;

    IssueErrorRunnable(final JiraIssueCallback callback, final String error) {
        this.callback = callback;
        message = error;
    }

    @Override
    public void run() {
        callback.activity.dismissDialog(callback.activity.sendingDialog);
        callback.activity.confirmSendDialog.setMessage(message);
        callback.activity.showDialog(callback.activity.confirmSendDialog);
    }
}
