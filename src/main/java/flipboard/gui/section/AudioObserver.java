/*
 * Listens to a player and, on any update, posts a task through FlipboardManager that refreshes the
 * page at the flip view's current index, if that page is a SectionPage.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.service.FlipboardManager;

/** When playback changes, the page shown is refreshed. */
final class AudioObserver implements flipboard.util.Observer {
    final SectionFragment fragment;

    AudioObserver(SectionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * None of the three arguments is read, so every update gets the same refresh.
     */
    public void onUpdate(Object player, Object state, Object data) {
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                if (fragment.pagerView != null) {
                    View page = fragment.pagerView.getPage(fragment.pagerView.getCurrentPageIndex());
                    if (page instanceof SectionPage) {
                        ((SectionPage) page).refresh();
                    }
                }
            }
        });
    }
}
