/*
 * Settings row that shows the current choice from SettingsActivity and opens its CHOICE dialog
 * when tapped.
 */
package flipboard.activities;

final class ChoiceSettingItem extends SettingsItem {
    final SettingsActivity activity;

    ChoiceSettingItem(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override // flipboard.activities.SettingsItem
    final String getSummary() {
        int index = this.activity.getSelectedChoiceIndex();
        // A negative index yields an empty string rather than null, so the adapter keeps the
        // summary view visible but blank.
        return index >= 0 ? this.activity.choiceNames[index] : "";
    }

    @Override // flipboard.activities.SettingsItem
    public final void open() {
        this.activity.showDialog(SettingsActivity.CHOICE);
    }
}
