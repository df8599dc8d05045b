package flipboard.settings;

/** The reader account's options: colour unread titles, show only unread items, mark read on flip. */
public final class Googlereader {
    public static boolean indicate_unread = true;
    public static boolean show_only_unread;
    public static boolean mark_read_after_flip;
}
