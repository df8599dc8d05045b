package flipboard.service;

import android.view.View;

import flipboard.io.UsageManager;
import flipboard.json.JsonMap;

/** Reports what the user did to the server's usage log. */
public class Analytics {
    public static final Analytics instance = new Analytics();

    /** Sends the named event; the view is where it happened. */
    public void track(View view, String event) {
        JsonMap body = new JsonMap();
        body.put("event", event);
        UsageManager.send(body);
    }
}
