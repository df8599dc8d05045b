package flipboard.service;

/** Account events that FlipboardManager sends its observers. */
public enum AccountEventType {
    RESET_SECTIONS
}
