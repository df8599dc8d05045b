package flipboard.util;

import flipboard.json.JsonSerializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String comparisons that accept null.
 */
public final class StringUtils {
    /** True when both are null or both are equal. */
    public static boolean equalsNullable(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsNullableString(String a, String b) {
        return equalsNullable(a, b);
    }

    /** The object's public fields as indented JSON, for reading in the debug menu. */
    public static String toDebugString(Object value) {
        String json = JsonSerializer.serialize(value);
        try {
            return new JSONObject(json).toString(2);
        } catch (JSONException e) {
            return json;
        }
    }

    /** The text cut to at most max characters, with "..." where it was cut. */
    public static String truncate(String text, int max) {
        return text.length() <= max ? text : text.substring(0, max - 3) + "...";
    }

    /** "5 minutes ago" and the like, for a time in seconds. */
    public static CharSequence formatRelativeTime(android.content.Context context, long seconds) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(seconds * 1000);
    }

    /** A label as a heading: its first letter capitalised. */
    public static String formatLabel(String label) {
        return StringUtil.capitalize(label);
    }
}
