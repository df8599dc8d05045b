/*
 * Runnable posted by ShareFragmentDataListener that shows the fragment's emptyView and loads the
 * found image URL into the fragment's image view.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ShareFragmentShowRunnable implements Runnable {
    final ShareFragmentDataListener owner;
    final String url;

    ShareFragmentShowRunnable(ShareFragmentDataListener shareFragmentDataListener, String url) {
        this.owner = shareFragmentDataListener;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // emptyView is made visible before the image load starts.
        AndroidUtil.setVisibility(this.owner.fragment.emptyView, View.VISIBLE);
        this.owner.fragment.imageView.loadImage(this.url);
    }
}
