package flipboard.activities;

import flipboard.service.JiraCallback;

/**
 * Receives tracker results; issueKey is set when the issue is created and read later by the posted
 * runnables.
 */
final class JiraIssueCallback implements JiraCallback {
    final ReportIssueActivity activity;
    final String summary;

    JiraIssueCallback(final ReportIssueActivity activity, final String summary) {
        this.activity = activity;
        this.summary = summary;
        // A fixed default that stays in place unless setUserName is called.
        userName = "jira-bot";
    }

    String userName;

    @Override
    public void setUserName(String name) {
        this.userName = name;
    }

    String issueKey;

    @Override
    public void onStarted() {
    }

    @Override
    public void onIssueCreated(String key) {
        this.issueKey = key;
        // The screenshot upload starts only after an issue key exists.
        ReportIssueActivity.uploadScreenshot(activity);
    }

    @Override
    public void onError(String error) {
        // Dialog changes are posted through flipboardManager rather than made inside the callback.
        activity.flipboardManager.postOnMain(new IssueErrorRunnable(this, error));
    }

    @Override
    public void onScreenshotUploaded() {
        activity.flipboardManager.postOnMain(new IssueCreatedRunnable(this));
    }

    @Override
    public void onScreenshotFailed(String message) {
        activity.flipboardManager.postOnMain(new IssueCreatedNoScreenshotRunnable(this, message));
    }
}
