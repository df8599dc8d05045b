package flipboard.io;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLogger2;

/** Sends usage events (what the user did, with its properties) to the server. */
public final class UsageManager {
    static final FlipLogger2 log = FlipLogger2.getLogger("usage");

    private UsageManager() {
    }

    /** Sends one event in the background. */
    public static void trackEvent(String event, JsonMap properties) {
        JsonMap body = new JsonMap();
        body.put("event", event);
        body.put("properties", properties);
        send(body);
    }

    /** Posts a usage report to the server's usage log in the background; a failure is logged. */
    public static void send(final JsonMap body) {
        FlipboardManager.instance.getFlap().request("v1/usage", body, new FetchCallback() {
            public void onSuccess(JsonMap response) {
            }

            public void onError(String message) {
                log.warn("usage event %s not sent: %s", body.get("event"), message);
            }
        });
    }
}
