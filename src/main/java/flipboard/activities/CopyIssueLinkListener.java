/*
 * Click handler that builds the issue's browse link by appending the issue key to a fixed URL
 * prefix. It puts that link on the clipboard, confirms with a toast and then closes the share
 * dialog.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.Toast;
import flipboard.util.AndroidUtil;

final class CopyIssueLinkListener implements View.OnClickListener {
    final ReportIssueActivity activity;
    final String issueKey;

    CopyIssueLinkListener(final ReportIssueActivity activity, final String issueKey) {
        this.activity = activity;
        this.issueKey = issueKey;
    }

    @Override
    public void onClick(View v) {
        String url = "https://tracker.example/browse/" + issueKey;
        AndroidUtil.copyToClipboard(url);
        Toast.show(activity, "The link has been copied!");
        ReportIssueActivity.dismissShareDialog(activity);
    }
}
