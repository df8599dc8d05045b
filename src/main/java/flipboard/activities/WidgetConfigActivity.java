package flipboard.activities;

import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.widget.FlipboardWidgetManager;

/**
 * Lets the user choose how often the home-screen widgets show new items.
 */
public class WidgetConfigActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_config);
    }

    /** Saves and schedules the interval, in seconds, that the tapped choice holds as its tag. */
    public void onIntervalClick(View view) {
        FlipboardWidgetManager.getInstance().scheduleAlarm(Long.parseLong((String) view.getTag()) * 1000L, true);
        finish();
    }
}
