/*
 * Exercises the issue report form against the test server's issue tracker. The form is opened
 * either from the table of contents' menu or directly with a screenshot file extra, then filled
 * and sent with tapSend. A successful send ends in shareDialog, which copies or e-mails the issue
 * link; a missing e-mail stops the send with a toast, and a tracker error shows confirmSendDialog,
 * whose positive button sends again. The helpers find a row's spinner, a button by its label and a
 * dialog's message.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import flipboard.AppTest;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Reporting an issue: the form, sending it to the tracker stand-in, and the dialogs that follow. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportIssueActivityTest extends AppTest {
    /**
     * A PNG on disk, passed as the screenshot extra when the form is opened directly.
     */
    static final File SCREENSHOT = new File("stubs/data/img/red.png");

    /**
     * The class name is set on an ACTION_MAIN intent; screenshot may be null, and the tracker
     * error test passes null to get a report without one.
     */
    ReportIssueActivity open(File screenshot) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(ReportIssueActivity.screenshotFileKey, screenshot);
        intent.setClassName("flipboard.app", ReportIssueActivity.class.getName());
        return Robolectric.buildActivity(ReportIssueActivity.class, intent).setup().get();
    }

    /** Opens the form as a user does: from the table of contents' menu, with a screenshot of it. */
    static ReportIssueActivity openFromMenu() {
        // Going through the menu leaves taking the screenshot to the app, and the first test then
        // checks that the form shows an image.
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        shadowOf(toc).clickMenuItem(R.id.menu_report_issue);
        return follow(toc, ReportIssueActivity.class);
    }

    static Spinner spinner(ReportIssueActivity activity, int row) {
        // Each form row is a group whose second child is its spinner.
        return (Spinner) ((ViewGroup) activity.findViewById(row)).getChildAt(1);
    }

    /** Taps the form's send button, the last view of the form. */
    static void tapSend(ReportIssueActivity activity) {
        ViewGroup form = (ViewGroup) activity.findViewById(R.id.report_issue_screenshot).getParent();
        // The send button is taken to be the last child of the screenshot's parent.
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    /**
     * Depth-first by exact label, null when none matches; used on a dialog's decor view, where the
     * buttons sit inside the window.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String message(AlertDialog dialog) {
        // String.valueOf turns a null message into the text null, so assertions compare text
        // rather than a null.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void signedInUserReportsAnIssueAndSharesItsLink() throws Exception {
        // The served user has an account with an e-mail address, which the form then fills in.
        serveWith("user.json", "{\"uid\":\"7\",\"sections\":[],\"accounts\":[{\"service\":\"flipboard\","
                + "\"userId\":\"7\",\"username\":\"ada\",\"email\":\"ada@example.com\"}]}");
        final boolean[] synced = {false};
        FlipboardManager.instance.getUser().runWhenReady(() -> synced[0] = true);
        FlipboardManager.instance.getUser().sync();
        waitFor(() -> synced[0]);
        final ReportIssueActivity activity = openFromMenu();
        assertEquals("ada@example.com", activity.emailField.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.report_issue_screenshot)).getDrawable());

        activity.summaryEditText.setText("Crash on start");
        // Spinners are set by position; the tracker then records type 4 and reproducibility 10922
        // for positions 1 and 2.
        spinner(activity, R.id.report_issue_platform).setSelection(2);
        spinner(activity, R.id.report_issue_type).setSelection(1);
        spinner(activity, R.id.report_issue_reproducibility).setSelection(2);
        tapSend(activity);
        waitFor(() -> activity.shareDialog != null && activity.shareDialog.isShowing());

        JSONObject issue = server.tracker.issue("FLM-1");
        assertEquals("Crash on start", issue.getString("summary"));
        assertEquals("4", issue.getString("issuetype"));
        assertEquals("10922", issue.getString("reproducibility"));
        assertEquals("ada@example.com", issue.getString("reporter"));
        // The uploaded screenshot must match screenshot.png in the cache directory byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(activity.getCacheDir(), "screenshot.png").toPath()), server.tracker.screenshot("FLM-1")));
        assertEquals("Created issue with id FLM-1 as user report-bot", message(activity.shareDialog));

        View buttons = activity.shareDialog.getWindow().getDecorView();
        // Copy Link puts the issue's browse link on the clipboard, shows a toast and closes the
        // dialog.
        button(buttons, "Copy Link").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://tracker.example/browse/FLM-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("The link has been copied!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.shareDialog.isShowing());

        // buttons still holds the dismissed dialog's views, so Email can be clicked after Copy
        // Link has closed it.
        button(buttons, "Email").performClick();
        // The started intent wraps an ACTION_SEND whose subject carries the issue key and summary
        // and whose text ends with the link.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("[JIRA](FLM-1) Crash on start", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://tracker.example/browse/FLM-1"));
    }

    @Test
    public void withoutAnEmailNothingIsSentAndBackAsksBeforeLeaving() throws Exception {
        final ReportIssueActivity activity = open(SCREENSHOT);
        activity.summaryEditText.setText("Crash on start");
        // Without an e-mail the toast shows and the tracker's count stays 0.
        tapSend(activity);
        assertEquals(activity.getString(R.string.report_issue_email_missing), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.tracker.count());

        // Back asks first; the activity finishes only after the dialog's positive button.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void trackerErrorIsShownWithAResend() throws Exception {
        final ReportIssueActivity activity = open(null);
        activity.emailField.setText("bo@example.com");
        // The summary is left empty, so the tracker refuses and its error becomes the message of
        // confirmSendDialog.
        tapSend(activity);
        waitFor(() -> activity.confirmSendDialog.isShowing());
        assertEquals("bad request: An issue needs a summary.", message(activity.confirmSendDialog));
        assertEquals(0, server.tracker.count());

        // The summary is filled in before the resend, so the positive button sends the form as it
        // now stands and this time it succeeds.
        activity.summaryEditText.setText("Menu flickers");
        activity.confirmSendDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.shareDialog != null && activity.shareDialog.isShowing());
        // This report lands in project AND, and its message notes that no screenshot was attached.
        assertEquals("AND", server.tracker.issue("AND-1").getString("project"));
        assertEquals("Created issue with id AND-1 as user report-bot. No screenshot uploaded because no screenshot was attached",
                message(activity.shareDialog));
    }
}
