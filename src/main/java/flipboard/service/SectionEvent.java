package flipboard.service;

/** What a section tells its observers about a fetch. */
public enum SectionEvent {
    IN_PROGRESS, END_UPDATE, EXCEPTION
}
