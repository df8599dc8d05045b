package flipboard.gui.section;

/** After the flip to the last page: the page settles there, which may lay out more pages. */
final class LastPageScrubberTask implements Runnable {
    final SectionFragment fragment;
    final SectionScrubber scrubber;
    final int lastPage;

    LastPageScrubberTask(SectionFragment fragment, SectionScrubber scrubber, int lastPage) {
        this.fragment = fragment;
        this.scrubber = scrubber;
        this.lastPage = lastPage;
    }

    public void run() {
        scrubber.setCurrentPage(lastPage);
        fragment.onPageSettled();
    }
}
