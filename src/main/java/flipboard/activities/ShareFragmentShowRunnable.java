package flipboard.activities;

import flipboard.util.AndroidUtil;

final class ShareFragmentShowRunnable implements Runnable {
    final ShareFragmentDataListener owner;
    final String text;

    ShareFragmentShowRunnable(ShareFragmentDataListener shareFragmentDataListener, String text) {
        this.owner = shareFragmentDataListener;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // text holds the image URL; emptyView is made visible before the image load starts.
        AndroidUtil.setVisibility(this.owner.fragment.emptyView, 0);
        this.owner.fragment.imageView.loadImage(this.text);
    }
}
