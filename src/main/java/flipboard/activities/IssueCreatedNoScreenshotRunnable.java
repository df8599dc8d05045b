/*
 * Runs when an issue was created but its screenshot did not upload. It closes the sending dialog
 * and puts the issue key, the user name and the failure reason into the share dialog's message. It
 * then shows that dialog for the key.
 */
package flipboard.activities;

import flipboard.util.StringUtil;

final class IssueCreatedNoScreenshotRunnable implements Runnable {
    final JiraIssueCallback callback;
    final String reason;

    IssueCreatedNoScreenshotRunnable(final JiraIssueCallback callback, final String message) {
        this.callback = callback;
        reason = message;
    }

    @Override
    public void run() {
        callback.activity.dismissDialog(callback.activity.sendingDialog);
        // Key and user name are read from the callback when this runs, so they hold what
        // onIssueCreated and setUserName stored.
        callback.activity.linkShareDialogBuilder.setMessage(StringUtil.format("Created issue with id %s as user %s. No screenshot uploaded because %s",
                                callback.issueKey,
                                callback.userName,
                                reason));
        ReportIssueActivity.showShareDialog(callback.activity, callback.activity.linkShareDialogBuilder, callback.issueKey);
    }
}
