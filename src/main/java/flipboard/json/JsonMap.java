package flipboard.json;

import java.util.LinkedHashMap;

/**
 * A JSON object: its members in the order they came.
 */
public class JsonMap extends LinkedHashMap<String, Object> {
    public JsonMap() {
    }

    public JsonMap(JsonMap map) {
        super(map);
    }

    /** The member's value, typed as the caller expects it. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) super.get(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public JsonMap getMap(String key) {
        return get(key);
    }

    /** The map as JSON text. */
    @Override
    public String toString() {
        return JsonSerializer.serialize(this);
    }
}
