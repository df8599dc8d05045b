package flipboard.gui.flip;

/** Which way a flip went. */
public enum FlipDirection {
    NEXT, PREVIOUS
}
