package flipboard.service;

/** Ids of services that the app names in its code. */
public final class ServiceIds {
    /** The app's own service, under which muted sources are kept. */
    public static final String DEFAULT = "flipboard";
}
