/*
 * One row of the settings list. A row is either a section header or a setting with a title, an
 * optional summary, an optional checkbox bound to a boolean preference and an optional image.
 * Subclasses override getSummary to compute a live summary and override open to react to a tap.
 */
package flipboard.activities;

class SettingsItem {
    final SettingsActivity activity;
    boolean isHeader;
    boolean hasCheckbox;
    String title;
    /**
     * Every constructor sets id to -1.
     */
    int id;
    String summary;
    boolean defaultChecked;
    /**
     * Starts null in every constructor; SettingsAdapter shows an image only when it is set.
     */
    String imageUrl;
    String prefKey;

    /**
     * Shared by the non-header constructors; isHeader stays false here.
     */
    private SettingsItem(SettingsActivity settingsActivity, String title, String summary, String prefKey, boolean hasCheckbox, boolean defaultChecked) {
        this.activity = settingsActivity;
        this.id = -1;
        this.imageUrl = null;
        this.title = title;
        this.summary = summary;
        this.prefKey = prefKey;
        this.hasCheckbox = hasCheckbox;
        this.defaultChecked = defaultChecked;
    }

    // Section header row
    SettingsItem(SettingsActivity settingsActivity, String title, byte marker) {
        // The byte only tells this constructor apart from the others; summary and prefKey stay
        // null.
        this.activity = settingsActivity;
        this.id = -1;
        this.imageUrl = null;
        this.title = title;
        this.hasCheckbox = false;
        this.isHeader = true;
    }

    /**
     * Returns the stored summary; null makes the adapter hide the summary line.
     */
    String getSummary() {
        return this.summary;
    }

    /**
     * Does nothing by default, so plain rows and headers ignore taps unless a subclass overrides
     * this method.
     */
    void open() {
    }

    SettingsItem(SettingsActivity settingsActivity, String title) {
        this(settingsActivity, title, null, null, false, false);
    }

    SettingsItem(SettingsActivity settingsActivity, String title, String summary) {
        this(settingsActivity, title, summary, null, false, false);
    }

    // Row with a checkbox bound to the boolean preference prefKey
    SettingsItem(SettingsActivity settingsActivity, String title, String summary, String prefKey, boolean defaultChecked) {
        this(settingsActivity, title, summary, prefKey, true, defaultChecked);
    }
}
