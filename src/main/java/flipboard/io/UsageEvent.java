package flipboard.io;

import android.os.Bundle;

import flipboard.json.JsonMap;

/** A usage report: a named event with values and a duration in milliseconds, sent to the server. */
public final class UsageEvent {
    final JsonMap values = new JsonMap();
    public long duration;

    public UsageEvent(String name) {
        values.put("event", name);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void setServiceName(String service) {
        values.put("service", service);
    }

    /** Copies the bundle's string and number values. */
    public void setAll(Bundle bundle) {
        for (String key : bundle.keySet()) {
            values.put(key, bundle.get(key));
        }
    }

    public void submit() {
        JsonMap body = new JsonMap();
        body.putAll(values);
        body.put("duration", Long.valueOf(duration));
        UsageManager.send(body);
    }

    /** Sends an "event" report with the given id. */
    public static void logEvent(String id) {
        UsageEvent event = new UsageEvent("event");
        event.set("id", id);
        event.submit();
    }

    /** Records the item's service, if there is an item. */
    public void setItem(flipboard.model.FeedItem item) {
        if (item != null) {
            setServiceName(item.service);
        }
    }
}
