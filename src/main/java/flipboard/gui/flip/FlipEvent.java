package flipboard.gui.flip;

/** What a flip view tells its observers: a flip is about to end, has ended, or all flips are done. */
public enum FlipEvent {
    FLIP_WILL_COMPLETE, FLIP_FINISHED, FLIPS_IDLE
}
