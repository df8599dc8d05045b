package flipboard.service;

import flipboard.io.UsageManager;
import flipboard.json.JsonMap;
import flipboard.model.FeedItem;

/** The usage event of a share: what was shared where, sent once the share has been made. */
public final class ShareRequest {
    final JsonMap properties;
    /** The item shared, if the app holds it; the share is then recorded on its state too. */
    public FeedItem item;

    public ShareRequest(JsonMap properties) {
        this.properties = properties;
    }

    /** Sends the event, and records the share on the item. */
    public void submit() {
        UsageManager.trackEvent("share", properties);
        if (item != null) {
            item.addShare();
        }
    }
}
