/*
 * Groups settings rows under a title and seeds the list with a header row built from that title,
 * so every section adds at least one row to the adapter.
 */
package flipboard.activities;

import java.util.ArrayList;

final class SettingsSection {
    final SettingsActivity activity;
    String title;
    ArrayList<SettingsItem> items;

    public SettingsSection(SettingsActivity settingsActivity, String title) {
        this.activity = settingsActivity;
        this.title = title;
        this.items = new ArrayList<>();
        // Every section starts with its header row
        this.items.add(new SettingsItem(settingsActivity, title, (byte) 0));
    }
}
