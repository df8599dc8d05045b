package flipboard.gui.flip;

/** Moves through the pages of a paged view. */
public interface PageNavigator {
    boolean flipNext();

    boolean flipPrevious();

    int getCurrentPageIndex();
}
