package flipboard.io;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import flipboard.util.Observable;

/**
 * Follows the device's connectivity. Observers get (this, Boolean connected, null) when the
 * connection comes or goes.
 */
public final class NetworkMonitor extends Observable {
    public static NetworkMonitor instance;

    final ConnectivityManager connectivity;
    boolean connected;

    public NetworkMonitor(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connected = isConnected();
        context.registerReceiver(new ConnectivityReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isConnected() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isMetered() {
        return connectivity.isActiveNetworkMetered();
    }

    /** A web page starting to load; the connection is looked at again. */
    public void reportPageStart(String url) {
        update();
    }

    /** Tells the observers when the connection differs from the one last seen. */
    void update() {
        boolean now = isConnected();
        synchronized (this) {
            if (now == connected) {
                return;
            }
            connected = now;
        }
        notifyObservers(now, null);
    }
}
