/*
 * Builds JSON text in one StringBuilder that serialize creates and write fills by recursion. write
 * picks a branch by the value's runtime type, and descends into map values, collection elements
 * and public fields. quote escapes every string, map key and field name it writes.
 */
package flipboard.json;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Writes JSON text: of maps, collections, strings, numbers and booleans, and of model objects by
 * their public fields that are neither static nor transient (null fields are left out).
 */
public final class JsonSerializer {
    public static String serialize(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    static void write(StringBuilder out, Object value) {
        // Each of these is appended by its string form, so null becomes the literal null.
        if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof String || value instanceof Enum) {
            quote(out, value.toString());
        } else if (value instanceof Map) {
            char sep = '{';
            for (Map.Entry e : ((Map<?, ?>) value).entrySet()) {
                out.append(sep);
                // String.valueOf turns any key, including null, into text, so non-string keys
                // still give a valid member name.
                quote(out, String.valueOf(e.getKey()));
                out.append(':');
                write(out, e.getValue());
                sep = ',';
            }
            out.append(sep == '{' ? "{}" : "}");
        } else if (value instanceof Collection) {
            char sep = '[';
            for (Object o : (Collection) value) {
                out.append(sep);
                write(out, o);
                sep = ',';
            }
            out.append(sep == '[' ? "[]" : "]");
        } else {
            char sep = '{';
            try {
                // getFields includes inherited public fields.
                for (Field f : value.getClass().getFields()) {
                    Object v = f.get(value);
                    if (v != null && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        out.append(sep);
                        quote(out, f.getName());
                        out.append(':');
                        write(out, v);
                        sep = ',';
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
            out.append(sep == '{' ? "{}" : "}");
        }
    }

    static void quote(StringBuilder out, String s) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }
}
