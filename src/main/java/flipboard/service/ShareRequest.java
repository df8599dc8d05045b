package flipboard.service;

import flipboard.io.UsageManager;
import flipboard.json.JsonMap;

/** The usage event of a share: what was shared where, sent once the share has been made. */
public final class ShareRequest {
    final JsonMap properties;

    public ShareRequest(JsonMap properties) {
        this.properties = properties;
    }

    /** Sends the event. */
    public void submit() {
        UsageManager.trackEvent("share", properties);
    }
}
