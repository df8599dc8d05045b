package flipboard.model;

import java.util.List;

/** The parts of the server's configuration that the app reads as fields. */
public final class ConfigSetting {
    public List<MagazineCategory> magazineCategories;
}
