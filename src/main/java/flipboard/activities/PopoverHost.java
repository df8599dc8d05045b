package flipboard.activities;

/** A popover that its screen can close. */
public interface PopoverHost {
    /** Closes the popover if it shows; returns whether it did. */
    boolean dismissIfShowing();
}
