package flipboard.activities;

/** A settings row whose tap opens one of the activity's dialogs and whose summary shows its value. */
final class DialogSettingItem extends SettingsItem {
    final SettingsActivity activity;

    DialogSettingItem(SettingsActivity activity, String title, int dialogId) {
        super(activity, title);
        this.activity = activity;
        this.id = dialogId;
    }

    @Override
    String getSummary() {
        return activity.getDialogSummary(id);
    }

    @Override
    void open() {
        activity.showDialog(id);
    }
}
