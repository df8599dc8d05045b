/*
 * Dialog button handler that starts sending the issue by calling sendIssue with null as its single
 * argument.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueSendListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueSendListener(final ReportIssueActivity activity) {
        this.activity = activity;
    }
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendIssue(null);
    }
}
