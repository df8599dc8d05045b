package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogCallbacks;
import flipboard.service.Account;

final class GoogleReaderLoginCallback extends DialogCallbacks {
    final SectionActivity activity;

    GoogleReaderLoginCallback(SectionActivity activity) {
        this.activity = activity;
    }

    /**
     * The positive button opens that service's settings; the account is passed as returned, even
     * if null.
     */
    @Override
    public void onPositiveClicked(DialogFragment fragment) {
        Account account = this.activity.flipboardManager.getAccountManager().getAccount("googlereader");
        SettingsActivity.openServiceSettings(this.activity, "Google Reader", "googlereader", account);
    }
}
