/*
 * Wraps a feed view refresh in a runnable so it can be posted and run later.
 */
package flipboard.activities;

final class SectionRefreshRunnable implements Runnable {
    final SectionActivity activity;

    SectionRefreshRunnable(final SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.feedView.refresh();
    }
}
