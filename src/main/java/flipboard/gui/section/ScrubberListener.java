package flipboard.gui.section;

/** Hears the scrubber: the user dragged to a page, and let go. */
public interface ScrubberListener {
    void onPageChanged(int page);

    void onPageSettled();
}
