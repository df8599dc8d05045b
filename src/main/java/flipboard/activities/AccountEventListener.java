/*
 * Watches account events for a ShareActivity and restarts the share flow once an account exists.
 * When a Flipboard account is created or logged into, it unregisters itself from FlipboardManager,
 * clears the activity's listener field and relaunches the activity's own intent. When TOC sections
 * are created, it opens CreateAccountActivity instead, and it ignores every other event.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.service.AccountEventType;
import flipboard.service.FlipboardManager;
import flipboard.util.Observer;

final class AccountEventListener implements Observer {
    final ShareActivity activity;

    AccountEventListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override // flipboard.util.Observer
    public final void onUpdate(Object source, Object event, Object data) {
        Intent intent;
        switch (((AccountEventType) event)) {
            case FLIPBOARD_ACCOUNT_CREATED:
            case FLIPBOARD_ACCOUNT_LOGGED_IN:
                // Stops listening for account events before relaunching this activity's own intent.
                FlipboardManager.instance.removeObserver(this.activity.accountListener);
                // Already removed, so onDestroy does not try again.
                this.activity.accountListener = null;
                // Reuses the intent that started this activity, so the relaunch carries the same
                // action and extras; setFlags replaces any flags that intent already had.
                intent = this.activity.getIntent();
                // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                this.activity.startActivity(intent);
                return;
            case TOC_SECTIONS_CREATED:
                intent = new Intent(this.activity, CreateAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                this.activity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
