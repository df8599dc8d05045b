package flipboard.io;

import flipboard.json.JsonMap;

/** Reports sign-in events with their properties to the server's usage log, in the background. */
public final class Analytics {
    public static void track(String event, String key, String value) {
        JsonMap properties = new JsonMap();
        properties.put(key, value);
        track(event, properties);
    }

    public static void track(String event, JsonMap properties) {
        UsageManager.trackEvent(event, properties);
    }
}
