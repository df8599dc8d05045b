package flipboard.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns values into JSON bytes and parsed JSON into model objects.
 */
public final class Serializer {
    public static byte[] toBytes(Object value) throws IOException {
        return JsonSerializer.serialize(value).getBytes(StandardCharsets.UTF_8);
    }

    /** The chunks, each a byte[], one after another. */
    public static byte[] joinChunks(List chunks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object chunk : chunks) {
            out.write((byte[]) chunk, 0, ((byte[]) chunk).length);
        }
        return out.toByteArray();
    }

    /**
     * Binds parsed JSON to the type: a JsonMap fills a new instance's public fields that are
     * neither static, transient nor final, by name; fields of List&lt;X&gt; or Map&lt;String, X&gt;
     * type get their elements bound to X; numbers, booleans and strings are converted as the field
     * needs. A value the type already holds, such as a raw list, is kept as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(Object json, Class<T> type) {
        try {
            return (T) bind(json, type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Object bind(Object json, Type type) throws ReflectiveOperationException {
        Class<?> c = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (json == null || c.isInstance(json) && !(type instanceof ParameterizedType)) {
            return json;
        }
        if (json instanceof List) {
            List list = new ArrayList();
            for (Object o : (List) json) {
                list.add(bind(o, typeArgument(type, 0)));
            }
            return list;
        }
        if (json instanceof Map && Map.class.isAssignableFrom(c)) {
            JsonMap map = new JsonMap();
            for (Map.Entry<String, Object> e : ((JsonMap) json).entrySet()) {
                map.put(e.getKey(), bind(e.getValue(), typeArgument(type, 1)));
            }
            return map;
        }
        if (json instanceof JsonMap) {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Field f : c.getFields()) {
                Object value = ((JsonMap) json).get(f.getName());
                if (value != null && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT | Modifier.FINAL)) == 0) {
                    f.setAccessible(true);
                    f.set(object, bind(value, f.getGenericType()));
                }
            }
            return object;
        }
        if (c == String.class) {
            return json.toString();
        }
        if (c == boolean.class || c == Boolean.class) {
            return json instanceof Number ? ((Number) json).doubleValue() != 0 : Boolean.valueOf(json.toString());
        }
        Number n = json instanceof Number ? (Number) json : new BigDecimal(json.toString());
        if (c == int.class || c == Integer.class) {
            return n.intValue();
        }
        if (c == long.class || c == Long.class) {
            return n.longValue();
        }
        if (c == float.class || c == Float.class) {
            return n.floatValue();
        }
        return n.doubleValue();
    }

    /** The type's i-th type argument, or Object for a raw type. */
    static Type typeArgument(Type type, int i) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[i] : Object.class;
    }
}
