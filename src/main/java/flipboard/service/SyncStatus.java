package flipboard.service;

/** What the user's sync observers are told. */
public enum SyncStatus {
    SYNC_SUCCEEDED, SYNC_FAILED, MAGAZINES_CHANGED
}
