package flipboard.service;

/** Account events that FlipboardManager sends its observers. */
public enum AccountEventType {
    RESET_SECTIONS,
    /** The user made a new account, signed in, or got the sections of the setup (sent by sign-in). */
    FLIPBOARD_ACCOUNT_CREATED, FLIPBOARD_ACCOUNT_LOGGED_IN, TOC_SECTIONS_CREATED
}
