package flipboard.activities;

import flipboard.json.JsonMap;

/** The user's notification switches by service id, as the server keeps them; unset means on. */
final class NotificationSettings extends JsonMap {
    Object getValue(String service) {
        return get(service);
    }

    boolean getBoolean(String service, boolean unset) {
        Object value = get(service);
        return value instanceof Boolean ? (Boolean) value : unset;
    }

    void putBoolean(String service, Boolean on) {
        put(service, on);
    }
}
