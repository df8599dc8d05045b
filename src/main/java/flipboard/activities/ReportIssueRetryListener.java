/*
 * Dialog button handler that calls the activity's static retrySend, ignoring which button fired
 * it.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueRetryListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueRetryListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReportIssueActivity.retrySend(activity);
    }
}
