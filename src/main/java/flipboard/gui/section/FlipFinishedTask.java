package flipboard.gui.section;

import android.view.View;

/** After a flip: the page settles (scrubber, more pages), shows again, and hides the scrubber on ads. */
final class FlipFinishedTask implements Runnable {
    final SectionFragment fragment;

    FlipFinishedTask(SectionFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.pagerView == null) {
            return;
        }
        fragment.onPageSettled();
        View page = fragment.pagerView.getPage(fragment.pagerView.getCurrentPageIndex());
        if (page instanceof SectionPage) {
            ((SectionPage) page).resume();
        }
        fragment.scrubber.setVisibility(page instanceof ContentDrawerAdapter ? View.INVISIBLE : View.VISIBLE);
    }
}
