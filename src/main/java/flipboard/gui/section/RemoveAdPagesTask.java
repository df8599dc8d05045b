package flipboard.gui.section;

/** Removes the ad pages of a range on the main thread. */
final class RemoveAdPagesTask implements Runnable {
    final SectionFragment fragment;
    final int from, to;

    RemoveAdPagesTask(SectionFragment fragment, int from, int to) {
        this.fragment = fragment;
        this.from = from;
        this.to = to;
    }

    public void run() {
        fragment.removeAdPages(from, to);
    }
}
