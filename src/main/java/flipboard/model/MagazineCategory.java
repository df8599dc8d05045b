package flipboard.model;

/** A category that a magazine may be filed under, from the server's configuration. */
public final class MagazineCategory {
    public String id, title;
}
