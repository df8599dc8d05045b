package flipboard.activities;

final class ShareTocRunnable implements Runnable {
    final ShareActivity activity;

    ShareTocRunnable(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Either returns to the calling app or opens TOCActivity.
        if (this.activity.returnsToCaller) {
            this.activity.returnToCaller();
        } else {
            this.activity.openAndFinish(TOCActivity.class);
        }
    }
}
