/*
 * Back-stack listener that keeps ShareActivity.currentFragment pointing at the fragment in the
 * main container after each back-stack change.
 */
package flipboard.activities;

import flipboard.app.R;

final class ShareFragmentAttachListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final ShareActivity activity;

    ShareFragmentAttachListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override // FragmentManager.OnBackStackChangedListener
    public final void onBackStackChanged() {
        this.activity.currentFragment = (ShareBaseFragment) this.activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // When a magazine was added and the share fragment is back on top, it is scrolled to its
        // first page and the activity is told that page is shown.
        if (this.activity.magazineAdded && (this.activity.currentFragment instanceof ShareFragment)) {
            ((ShareFragment) this.activity.currentFragment).scrollToFirstPage();
            this.activity.onFirstPageShown();
        }
    }
}
