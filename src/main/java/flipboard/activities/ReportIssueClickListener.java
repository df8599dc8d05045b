/*
 * Click handler for the email field. When no user is signed in and the field is empty, it opens
 * the field's suggestion drop-down. Otherwise the click does nothing.
 */
package flipboard.activities;

import android.view.View;

final class ReportIssueClickListener implements View.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueClickListener(final ReportIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.flipboardManager.getUser().isSignedIn() && activity.emailField.getText().length() == 0) {
            activity.emailField.showDropDown();
        }
    }
}
