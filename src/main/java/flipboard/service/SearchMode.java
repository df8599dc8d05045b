package flipboard.service;

/** How far a search reaches: FULL asks the server. */
public enum SearchMode {
    FULL
}
