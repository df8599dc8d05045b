/*
 * Loads the user's notification switches from the server into settings, then fills the list
 * through a runnable that flipboardManager.post runs. saveSettings sends the switches as they
 * stand back to the same path. The list gets its adapter and click listener only after a
 * successful load; both onError handlers are empty, so after a failed load the list stays empty.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.ListView;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;

/** A switch for the notifications of each of the user's services, loaded from and saved to the server. */
public class NotificationSettingsActivity extends FlipboardActivity {
    /**
     * Kept for the whole life of the screen: the load fills it, and saveSettings reads it for each
     * save.
     */
    final NotificationSettings settings = new NotificationSettings();
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        flipboardManager.getFlap().request("v1/user/notifications", null, new FetchCallback() {
            public void onSuccess(final JsonMap response) {
                flipboardManager.post(new Runnable() {
                    public void run() {
                        // Fills settings with the server's "settings" map before the adapter is
                        // made, so the rows are built after the loaded values are in place.
                        settings.putAll(response.getMap("settings"));
                        NotificationSettingsAdapter adapter = new NotificationSettingsAdapter(NotificationSettingsActivity.this);
                        list.setAdapter(adapter);
                        // The adapter also handles taps on the rows.
                        list.setOnItemClickListener(adapter);
                    }
                });
            }

            public void onError(String message) {
            }
        });
    }

    /** Sends the settings as they now stand to the server. */
    static void saveSettings(NotificationSettingsActivity activity) {
        // The same path as the load, but the body is a JsonMap built from the current settings;
        // the answer is not used.
        activity.flipboardManager.getFlap().request("v1/user/notifications", new JsonMap(activity.settings), new FetchCallback() {
            public void onSuccess(JsonMap response) {
            }

            public void onError(String message) {
            }
        });
    }
}
