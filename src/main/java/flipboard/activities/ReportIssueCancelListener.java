/*
 * Cancel listener for a report dialog. onCancel is empty, so cancelling only closes the dialog,
 * with no further action.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueCancelListener implements DialogInterface.OnCancelListener {
    final ReportIssueActivity activity;

    ReportIssueCancelListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
    }
}
