package flipboard.activities;

import flipboard.app.R;

final class ShareFragmentAttachListener implements android.support.v4.app.o {
    final ShareActivity activity;

    ShareFragmentAttachListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override // android.support.v4.app.o
    public final void a() {
        // Re-reads the fragment in the container. Only a ShareFragment, after a magazine was
        // added, scrolls to its first page.
        this.activity.currentFragment = (BaseFragment) this.activity.f().a(R.id.fragmentContainer);
        if (this.activity.magazineAdded && (this.activity.currentFragment instanceof ShareFragment)) {
            ((ShareFragment) this.activity.currentFragment).scrollToFirstPage();
            this.activity.onFirstPageShown();
        }
    }
}
