package flipboard.app;

import android.app.Application;

import flipboard.io.ImageManager;
import flipboard.io.NetworkMonitor;
import flipboard.service.FlipboardManager;

/** The application: creates the app's services (network monitor, images, central service) when the process starts. */
public class FlipboardApplication extends Application {
    public static FlipboardApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NetworkMonitor.instance = new NetworkMonitor(this);
        ImageManager.instance = new ImageManager();
        new FlipboardManager(this);
    }

    /** A screen at least 600dp wide on its shorter side gets the tablet layouts. */
    public boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the user opted out of experiments in the settings. */
    public boolean isExperimentExcluded() {
        return FlipboardManager.instance.preferences.getBoolean("exclude_experiments", false);
    }
}
