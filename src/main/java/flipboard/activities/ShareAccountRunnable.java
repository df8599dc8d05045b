package flipboard.activities;

import android.view.View;

import flipboard.model.Section;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

/**
 * Fills in the picture and name of a cross-share target whose account had none when the screen
 * was made, from the user's account as it is by the time this runs.
 */
final class ShareAccountRunnable implements Runnable {
    final ShareFragment fragment;
    final Section section;
    final Account account;

    ShareAccountRunnable(ShareFragment fragment, Section section, Account account) {
        this.fragment = fragment;
        this.section = section;
        this.account = account;
    }

    @Override
    public void run() {
        Account current = FlipboardManager.instance.getUser().getAccount(section.id);
        View root = fragment.getView();
        ShareTargetView view = root != null ? (ShareTargetView) root.findViewWithTag(section) : null;
        if (view != null) {
            view.setAccount(current != null ? current : account);
        }
    }
}
