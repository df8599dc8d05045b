package flipboard.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import flipboard.service.FlipboardManager;
import flipboard.util.FlipLogger2;

public class FlipboardWidgetManager$AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FlipLogger2 logger = FlipboardWidgetManager.log;
        Object[] args = new Object[]{intent};
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance();
        // When widgets exist and refreshIfStale(21,600,000 ms, six hours) returns true, nothing is
        // pushed here. Otherwise widgets update; zero widgets cancels the alarm but keeps the
        // saved interval.
        if (manager.getWidgetCount() > 0 && FlipboardManager.instance.getUser().refreshIfStale(21600000L)) {
            logger = FlipboardWidgetManager.log;
            Object[] skipArgs = new Object[]{intent};
        } else {
            int updated;
            if ((updated = manager.updateWidgets(false)) == 0) {
                manager.scheduleAlarm(-1L, false);
            }
        }

    }
}
