/*
 * Click handler that leaves the share screen for either LaunchActivity or the content drawer, then
 * advances the welcome dialog found under the light_box tag.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;

final class ShareDismissListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareDismissListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public final void onClick(View v) {
        // LaunchActivity is started with NEW_TASK and SINGLE_TOP, so an instance already on top of
        // its task is reused instead of stacked.
        if (LaunchActivity.shouldLaunch()) {
            Intent intent = new Intent(this.activity, LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        } else {
            ContentDrawerActivity.start(this.activity);
        }
        ((WelcomeDialog) this.activity.getSupportFragmentManager().findFragmentByTag("light_box")).onNextPressed();
    }
}
