package flipboard.io;

import flipboard.service.FlipboardManager;

/**
 * The network use that the user chose in the settings: "enabled", "ondemand" or "disabled",
 * kept in the "network_mode" preference.
 */
public final class NetworkUtil {
    public static final NetworkUtil instance = new NetworkUtil();

    public String getMode() {
        return FlipboardManager.instance.preferences.getString("network_mode", "enabled");
    }

    public void setMode(String mode) {
        FlipboardManager.instance.preferences.edit().putString("network_mode", mode).commit();
    }
}
