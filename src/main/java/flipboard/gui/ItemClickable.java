package flipboard.gui;

/** An item view inside a flip page: its title and the page's distance from the one shown. */
public interface ItemClickable {
    String getTitle();

    /** The page moved: offset is its distance from the page shown; stopTransition once a flip ended. */
    void onPageOffsetChange(boolean stopTransition, int offset);
}
