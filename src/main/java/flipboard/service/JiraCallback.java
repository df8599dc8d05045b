package flipboard.service;

/** What the issue tracker reports while an issue report is sent, in the order it happens. */
public interface JiraCallback {
    void setUserName(String name);

    void onStarted();

    /** The issue was created under the given key. */
    void onIssueCreated(String key);

    /** The report was refused or could not be sent; the message tells why. */
    void onError(String error);

    void onScreenshotUploaded();

    void onScreenshotFailed(String message);
}
