package flipboard.service;

/** Account events that FlipboardManager sends its observers. */
public enum AccountEventType {
    RESET_SECTIONS,
    /**
     * The user made a new account or signed in (sent by sign-in); a user without an account got the
     * first sections of the table of contents (sent by the sync).
     */
    FLIPBOARD_ACCOUNT_CREATED, FLIPBOARD_ACCOUNT_LOGGED_IN, TOC_SECTIONS_CREATED
}
