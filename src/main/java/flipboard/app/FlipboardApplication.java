package flipboard.app;

import android.app.Application;

import flipboard.service.FlipboardManager;

/** The application: creates the app's central service when the process starts. */
public class FlipboardApplication extends Application {
    public static FlipboardApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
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

    /** Whether the user has the paid edition: only when the server says the account subscribes. */
    public boolean isPlus() {
        flipboard.service.Account account = FlipboardManager.instance.getUser().getAccount("flipboard");
        return account != null && account.isSubscriber();
    }
}
