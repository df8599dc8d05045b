/*
 * Success path of issue reporting, posted once the screenshot is uploaded. It closes the sending
 * dialog, sets the share dialog's message to the created key and the reporting user, and shows the
 * share dialog for that key.
 */
package flipboard.activities;

import flipboard.util.StringUtil;

final class IssueCreatedRunnable implements Runnable {
    final JiraIssueCallback callback;

    IssueCreatedRunnable(final JiraIssueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissDialog(callback.activity.sendingDialog);
        callback.activity.linkShareDialogBuilder.setMessage(StringUtil.format("Created issue with id %s as user %s", callback.issueKey, callback.userName));
        ReportIssueActivity.showShareDialog(callback.activity, callback.activity.linkShareDialogBuilder, callback.issueKey);
    }
}
