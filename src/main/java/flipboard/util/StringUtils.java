package flipboard.util;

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
}
