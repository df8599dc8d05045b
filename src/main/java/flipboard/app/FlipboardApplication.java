package flipboard.app;

import android.app.Application;
import android.content.res.Configuration;

import flipboard.io.ImageManager;
import flipboard.io.NetworkMonitor;
import flipboard.json.JsonMap;
import flipboard.json.JsonParser;
import flipboard.json.Serializer;
import flipboard.model.PagedSection;
import flipboard.service.FlipboardManager;

import java.io.IOException;
import java.util.List;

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
        applyFontSize();
        loadTemplates();
    }

    /** A screen at least 600dp wide on its shorter side gets the tablet layouts. */
    public boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the user opted out of experiments in the settings. */
    public boolean isExperimentExcluded() {
        return FlipboardManager.instance.preferences.getBoolean("exclude_experiments", false);
    }

    /** Scales the app's text by the font size chosen in the settings (percent, 100 by default). */
    public void applyFontSize() {
        Configuration config = getResources().getConfiguration();
        config.fontScale = FlipboardManager.instance.preferences.getInt("font_size", 100) / 100f;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /** Whether the user has the paid edition: only when the server says the account subscribes. */
    public boolean isPlus() {
        flipboard.service.Account account = FlipboardManager.instance.getUser().getAccount("flipboard");
        return account != null && account.isSubscriber();
    }

    /** The page templates, and the layouts of album images, from the app's templates.json. */
    public List<PagedSection> templates, pagedSections;

    /** Reads the page templates and album layouts shipped with the app. */
    void loadTemplates() {
        try {
            JsonMap data = (JsonMap) new JsonParser(getAssets().open("templates.json")).parse();
            templates = Serializer.fromJson(data, Templates.class).templates;
            pagedSections = Serializer.fromJson(data, Templates.class).albums;
        } catch (IOException e) {
            throw new IllegalStateException("templates.json", e);
        }
    }

    /** The template with the id, such as "Backup". */
    public PagedSection getTemplate(String id) {
        for (PagedSection template : templates) {
            if (template.id.equals(id)) {
                return template;
            }
        }
        return null;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** The shape of templates.json. */
    public static final class Templates {
        public List<PagedSection> templates, albums;
    }

    /** Whether the screen follows the device's rotation (the "autorotate" preference). */
    public boolean isAutorotate() {
        return FlipboardManager.instance.preferences.getBoolean("autorotate", true);
    }
}
