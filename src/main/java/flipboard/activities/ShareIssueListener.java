/*
 * Share button handler for a created issue. It builds a plain-text send intent: the subject puts
 * the issue key before the summary, and the body is the summary followed by the browse link. It
 * attaches the screenshot file when storage is mounted, closes the dialog and opens a chooser.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

final class ShareIssueListener implements View.OnClickListener {
    final ReportIssueActivity activity;
    final AlertDialog dialog;
    final String issueKey;

    ShareIssueListener(final ReportIssueActivity activity, final String issueKey, final AlertDialog dialog) {
        this.activity = activity;
        this.issueKey = issueKey;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        String summary = activity.summaryEditText.getText().toString();
        if (summary == null) {
            summary = "";
        }

        String link = "https://tracker.example/browse/" + issueKey;
        // Example: key K-1 and summary Crash give a subject ending in (K-1) Crash and a body of
        // Crash, a newline, then the link.
        String subject = "[JIRA](" + issueKey + ") " + summary;
        String body = summary + "\n" + link;

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        String state = Environment.getExternalStorageState();
        // Without mounted external storage or without a screenshot file, the attachment is skipped
        // and the mail is sent without it.
        if (Environment.MEDIA_MOUNTED.equals(state) && activity.tempScreenshot != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(activity.tempScreenshot));
        }

        dialog.dismiss();
        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
