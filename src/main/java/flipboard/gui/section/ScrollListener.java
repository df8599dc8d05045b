package flipboard.gui.section;

/** Hears that a feed view has scrolled. */
public interface ScrollListener {
    void onScrolled();
}
