/*
 * Pushes the fragment's current items into its pager adapter and then refreshes it; the items are
 * set first so the refresh uses them.
 */
package flipboard.activities;

final class ShareFragmentRefreshRunnable implements Runnable {
    final ShareFragment fragment;

    ShareFragmentRefreshRunnable(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.pagerAdapter.setItems(this.fragment.items);
        this.fragment.pagerAdapter.refresh();
    }
}
