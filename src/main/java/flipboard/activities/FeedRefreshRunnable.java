/*
 * Posted by the subscribe callback after a subscribe succeeds, it has the feed activity show the
 * section its feed view now holds.
 */
package flipboard.activities;

final class FeedRefreshRunnable implements Runnable {
    final SectionSubscribeCallback callback;

    FeedRefreshRunnable(final SectionSubscribeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((FeedActivity) callback.activity).showSection(callback.section.feedView.getSection());
    }
}
