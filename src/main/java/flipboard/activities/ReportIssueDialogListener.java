/*
 * Dialog button handler that discards the issue being reported through the activity's static
 * discardIssue. It does this whichever button index it receives.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueDialogListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueDialogListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReportIssueActivity.discardIssue(activity);
    }
}
