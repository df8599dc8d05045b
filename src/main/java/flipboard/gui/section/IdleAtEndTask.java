package flipboard.gui.section;

/** The user stayed on the last page: it is marked read, since no flip will leave it. */
final class IdleAtEndTask implements Runnable {
    final SectionFragment fragment;

    IdleAtEndTask(SectionFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.pagerView != null) {
            fragment.trackPageItems(fragment.pagerView.getCurrentPageIndex());
        }
    }
}
