package flipboard.util;

/** Text for display. */
public final class TextUtil {
    /** The text with its first letter in capitals. */
    public static CharSequence format(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
