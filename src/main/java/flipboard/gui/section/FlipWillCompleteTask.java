package flipboard.gui.section;

/** Before a flip ends: the page that comes becomes the current one, and the action bar shows its state. */
final class FlipWillCompleteTask implements Runnable {
    final SectionFragment fragment;

    FlipWillCompleteTask(SectionFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.pagerView != null) {
            fragment.currentIndex = fragment.pagerView.getCurrentPageIndex();
        }
        fragment.updateActionBar();
    }
}
