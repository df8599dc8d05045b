package flipboard.gui.section;

/** After the flip to the first page: the scrubber and the fragment are on page 0. */
final class FirstPageScrubberTask implements Runnable {
    final SectionFragment fragment;
    final SectionScrubber scrubber;

    FirstPageScrubberTask(SectionFragment fragment, SectionScrubber scrubber) {
        this.fragment = fragment;
        this.scrubber = scrubber;
    }

    public void run() {
        fragment.currentIndex = 0;
        scrubber.setCurrentPage(0);
    }
}
