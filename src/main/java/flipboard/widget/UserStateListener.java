/*
 * Forces a widget update when a network change finds the device connected while refreshPending is
 * set, clearing the flag first so it happens once.
 */
package flipboard.widget;

import flipboard.io.NetworkMonitor;
import flipboard.util.Observer;

final class UserStateListener implements Observer {

    final FlipboardWidgetManager manager;

    UserStateListener(FlipboardWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onUpdate(Object source, Object event, Object data) {
        NetworkMonitor monitor;
        if ((monitor = (NetworkMonitor)source).isConnected() && this.manager.refreshPending) {
            this.manager.refreshPending = false;
            this.manager.updateWidgets(true);
        }

    }
}
