/*
 * Runnable that resumes the share flow by calling continueShare on the ShareActivity when it runs.
 */
package flipboard.activities;

final class ShareDeferredRunnable implements Runnable {
    final ShareActivity activity;

    ShareDeferredRunnable(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.continueShare();
    }
}
