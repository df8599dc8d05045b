/*
 * Forwards each connectivity broadcast to its NetworkMonitor; the monitor's update tells observers
 * only when the connection state has changed.
 */
package flipboard.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the system's connectivity broadcasts on to the NetworkMonitor.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    final NetworkMonitor monitor;

    ConnectivityReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.update();
    }
}
