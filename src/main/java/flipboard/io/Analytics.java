package flipboard.io;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;

/** Reports sign-in events with their properties to the server's usage log, in the background. */
public final class Analytics {
    public static void track(String event, String key, String value) {
        JsonMap properties = new JsonMap();
        properties.put(key, value);
        track(event, properties);
    }

    public static void track(String event, JsonMap properties) {
        JsonMap body = new JsonMap();
        body.put("event", event);
        body.put("properties", properties);
        FlipboardManager.instance.getFlap().request("v1/usage", body, new FetchCallback() {
            public void onSuccess(JsonMap response) {
            }

            public void onError(String message) {
            }
        });
    }
}
