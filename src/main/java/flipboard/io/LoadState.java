package flipboard.io;

/**
 * The states of an image load. The states after Loading mean the load has finished.
 */
public enum LoadState {
    NotLoaded,
    Paused,
    Loading,
    Ready,
    Failed,
    NotFound,
    Timeout
}
