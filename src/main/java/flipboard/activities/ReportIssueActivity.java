/*
 * Collects an issue report (email, summary, description, platform, issue type, reproducibility and
 * locale) and hands it, with an optional screenshot, to the flipboard manager for sending.
 * onCreate reads the launch extras, wires each form row from the layout to its spinner or text
 * field, and builds the sending, confirm, exit and link-share dialogs up front. sendIssue later
 * reads the text fields and the subtitles of the selected items, then passes them on with a
 * callback. Previously used emails are kept in shared preferences as one delimiter-joined string;
 * onCreate reads it and sendIssue rewrites it with the most recent email first. The static helpers
 * give listener and callback classes access to the activity's state and dialogs.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.Toast;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.gui.dialog.SectionFeedView;
import flipboard.service.Account;
import flipboard.util.FlipLogger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Report Issue Activity
 * Activity for users to report issues.
 */
public class ReportIssueActivity extends FlipboardActivity {
    static final FlipLogger2 LOG = FlipLogger2.getLogger("report issue");
    /**
     * Extra key under which the launching intent passes the screenshot; onCreate reads it with
     * extras.get and casts the value to File.
     */
    public static String screenshotFileKey = "screenshot_file";

    public final String jiraBaseUrl = "https://tracker.example/browse/";
    private Spinner issueTypeSpinner;
    private Spinner platformSpinner;
    private Spinner localeSpinner;
    private Spinner reproducibilitySpinner;
    private File screenshot;
    File tempScreenshot;
    EditText summaryEditText;
    private EditText descriptionEditText;
    AutoCompleteTextView emailField;
    AlertDialogBuilder linkShareDialogBuilder;
    SectionFeedView sendingDialog;
    AlertDialog confirmSendDialog;
    private AlertDialog exitDialog;
    /**
     * Raw list of email strings behind the autocomplete adapter. sendIssue reorders this same list
     * and writes it back to preferences.
     */
    private List previouslyUsedEmails;
    /**
     * These pass-through values are sent unchanged by sendIssueReport. Each stays null when the
     * intent has no extras or lacks the key.
     */
    private String flipmagPartnerId;
    private String amlUrl;
    private String feedId;
    private String feedData;
    private String itemData;

    /** Set to true if the screen should finish after sending */
    boolean shouldFinishOnSend;

    /**
     * Counter for the ids given to the form's inputs. Each setId takes the current value and then
     * increments it, so the email field gets 234239, the summary 234240 and so on. This gives
     * distinct ids to views that every row finds under the same text_input or spinner id.
     */
    private int nextViewId = 234239;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity was finished during super.onCreate, none of the setup below runs.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.report_issue);

        boolean isAmlBug = false;
        Bundle extras = getIntent().getExtras();
        // Without extras, the screenshot and the pass-through strings stay null and isAmlBug stays
        // false. No image is shown and the platform stays on its first entry.
        if (extras != null) {
            screenshot = (File) extras.get(screenshotFileKey);
            String projectKey = extras.getString("project_type");
            // Only the exact key AML turns on preselection, and the comparison cannot fail when
            // the extra is missing.
            if ("AML".equals(projectKey)) {
                isAmlBug = true;
            }
            flipmagPartnerId = extras.getString("flipmag_partner_id");
            amlUrl = extras.getString("aml_url");
            feedId = extras.getString("feed_id");
            feedData = extras.getString("feed_data");
            itemData = extras.getString("item_data");
        }

        /** Initialize the toolbar */
        final FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        actionBar.configure(true, true);

        /** Initialize the email field */
        final View emailFieldContainer = findViewById(R.id.report_issue_email);
        final TextView emailFieldTitle = (TextView) emailFieldContainer.findViewById(R.id.title);
        emailField = (AutoCompleteTextView) emailFieldContainer.findViewById(R.id.text_input);
        emailField.setHint(R.string.report_issue_email_hint);

        //Get the autocomplete list of previously used emails for this device.
        previouslyUsedEmails = new ArrayList();
        // The stored string is split on the delimiter. For example, text a, then the delimiter,
        // then b, then the delimiter again splits into a and b, because split drops trailing empty
        // strings. An unset preference yields a single empty string, which is removed below.
        previouslyUsedEmails.addAll(Arrays.asList(
                prefs.getString("reporting_issue_previously_used_email_addresses", "").split("e-maildelimiter")));

        //If the user is logged in, make sure that this email is in the autocomplete list. Set email as the text.
        Account flipboardAccount = flipboardManager.getUser().getAccount("flipboard");
        // When there is no flipboard account the field starts empty, and onAttachedToWindow then
        // opens the suggestion list.
        if (flipboardAccount != null) {
            emailField.setText(flipboardAccount.getEmail());
            //Add the account email to the list if it's missing
            if (!previouslyUsedEmails.contains(flipboardAccount.getEmail())) {
                previouslyUsedEmails.add(flipboardAccount.getEmail());
            }
        }

        //If the first item in the auto-complete list is a blank string, remove it
        if (previouslyUsedEmails.size() > 0 && ((String) previouslyUsedEmails.get(0)).length() == 0) {
            previouslyUsedEmails.remove(0);
        }
        ArrayAdapter emailsAdapter = new ArrayAdapter(this, R.layout.email_suggestion_item, previouslyUsedEmails);

        emailField.setAdapter(emailsAdapter);
        // Threshold 0 asks for suggestions without any typing, which fits the drop-down that
        // onAttachedToWindow opens.
        emailField.setThreshold(0);
        emailField.setId(nextViewId++);
        emailField.setOnClickListener(new ReportIssueClickListener(this));
        emailFieldTitle.setText(R.string.report_issue_email_title);

        final View summaryTextField = findViewById(R.id.report_issue_summary);
        summaryEditText = (EditText) summaryTextField.findViewById(R.id.text_input);
        summaryEditText.setId(nextViewId++);

        final View descriptionTextField = findViewById(R.id.report_issue_description);
        descriptionEditText = (EditText) descriptionTextField.findViewById(R.id.text_input);
        descriptionEditText.setId(nextViewId++);

        final View platformSelector = findViewById(R.id.report_issue_platform);
        final TextView platformSelectorTitle = (TextView) platformSelector.findViewById(R.id.title);
        platformSelectorTitle.setText(R.string.report_issue_platform_title);
        // Each IssueItem pairs a label shown in the spinner with a subtitle code. sendIssue sends
        // the subtitle of the selected entry as the platform.
        IssueItem[] platformItems = new IssueItem[] {
            new IssueItem(this, "Android", "AND"),
            new IssueItem(this, "Article Markup (AML)", "AML"),
            new IssueItem(this, "Flipmag templates (FLM)", "FLM"),
        };

        platformSpinner = (Spinner) platformSelector.findViewById(R.id.spinner);
        platformSpinner.setId(nextViewId++);
        ArrayAdapter<IssueItem> platformSelectorAdapter = new ArrayAdapter<IssueItem>(this, R.layout.spinner_item, platformItems);
        platformSelectorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        platformSpinner.setAdapter(platformSelectorAdapter);

        //If the report is for AML, preselect the AML platform
        if (isAmlBug) {
            // Index 1 is the Article Markup (AML) entry, so any reordering of platformItems must
            // keep this index in step.
            platformSpinner.setSelection(1);
        }

        final View issueTypeSelector = findViewById(R.id.report_issue_type);
        final TextView issueTypeSelectorTitle = (TextView) issueTypeSelector.findViewById(R.id.title);
        issueTypeSelectorTitle.setText(R.string.report_issue_type_title);

        IssueItem[] issueItems = {
            new IssueItem(this, "Bug", "1"),
            new IssueItem(this, "Improvement", "4"),
        };
        // This spinner sits in the issue type row and offers Bug or Improvement. Its subtitle is
        // what sendIssue passes as the issue type.
        issueTypeSpinner = (Spinner) issueTypeSelector.findViewById(R.id.spinner);
        issueTypeSpinner.setId(nextViewId++);
        ArrayAdapter<IssueItem> typeAdapter = new ArrayAdapter<IssueItem>(this, R.layout.spinner_item, issueItems);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        issueTypeSpinner.setAdapter(typeAdapter);

        final View reproItem = findViewById(R.id.report_issue_reproducibility);
        final TextView reproItemTitle = (TextView) reproItem.findViewById(R.id.title);
        reproItemTitle.setText(R.string.report_issue_reproducibility_title);
        // The labels are what the user sees; sendIssue sends the subtitle codes exactly as written
        // here.
        IssueItem[] reproItems = new IssueItem[] {
            new IssueItem(this, "I didn't try", "10920"),
            new IssueItem(this, "Always", "10921"),
            new IssueItem(this, "Sometimes", "10922"),
            new IssueItem(this, "Rarely", "10923"),
        };

        // This spinner sits in the reproducibility row. Its subtitle is what sendIssue passes as
        // reproducibility.
        reproducibilitySpinner = (Spinner) reproItem.findViewById(R.id.spinner);
        reproducibilitySpinner.setId(nextViewId++);
        ArrayAdapter<IssueItem> reproAdapter = new ArrayAdapter<IssueItem>(this, R.layout.spinner_item, reproItems);
        reproAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reproducibilitySpinner.setAdapter(reproAdapter);

        final View localeSelector = findViewById(R.id.report_issue_locale);
        final TextView localeSelectorTitle = (TextView) localeSelector.findViewById(R.id.title);
        localeSelectorTitle.setText(R.string.report_issue_locale_title);
        // Every locale entry carries the same subtitle 0, so the entries differ only by their
        // label.
        IssueItem[] localeItems = new IssueItem[] {
            new IssueItem(this, "en_US", "0"),
            new IssueItem(this, "en_CA", "0"),
            new IssueItem(this, "en_AU", "0"),
            new IssueItem(this, "de_DE", "0"),
            new IssueItem(this, "fr_CA", "0"),
            new IssueItem(this, "fr_FR", "0"),
            new IssueItem(this, "ja_JP", "0"),
            new IssueItem(this, "ko_KR", "0"),
            new IssueItem(this, "nl_NL", "0"),
            new IssueItem(this, "zh-Hans_CN", "0"),
            new IssueItem(this, "zh-Hans_HK", "0"),
            new IssueItem(this, "zh-Hant_TW", "0"),
        };

        localeSpinner = (Spinner) localeSelector.findViewById(R.id.spinner);
        localeSpinner.setId(nextViewId++);

        ArrayAdapter<IssueItem> adapter = new ArrayAdapter<IssueItem>(this, R.layout.spinner_item, localeItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        localeSpinner.setAdapter(adapter);

        /** Set the screenshot image */
        if (screenshot != null) {
            final ImageView screenshotView = (ImageView) findViewById(R.id.report_issue_screenshot);
            screenshotView.setImageURI(Uri.fromFile(screenshot));
        }

        /** Initialize the loading view */
        sendingDialog = new SectionFeedView(this, R.string.report_issue_sending);
        sendingDialog.setOnCancelListener(new ReportIssueCancelListener(this));
        // Not cancelable, so back presses cannot dismiss it while the report is being sent.
        sendingDialog.setCancelable(false);

        /** Init the dialog to confirm sending the report */
        AlertDialogBuilder confirmSendDialogBuilder = new AlertDialogBuilder(this);
        confirmSendDialogBuilder.setTitle(R.string.report_issue_confirm_title);
        confirmSendDialogBuilder.setCancelable(false);
        confirmSendDialogBuilder.setPositiveButton(R.string.report_issue_send, new ReportIssueSendListener(this));
        // A null listener on the negative button just closes the dialog.
        confirmSendDialogBuilder.setNegativeButton(R.string.report_issue_cancel, null);
        confirmSendDialog = confirmSendDialogBuilder.create();

        /** Init the dialog to warn for leaving */
        AlertDialogBuilder exitDialogBuilder = new AlertDialogBuilder(this);
        exitDialogBuilder.setTitle(R.string.report_issue_exit_title);
        exitDialogBuilder.setMessage(R.string.report_issue_exit_message);
        exitDialogBuilder.setCancelable(false);
        // onBackPressed shows this dialog instead of leaving, and its confirm button goes to
        // ReportIssueDialogListener.
        exitDialogBuilder.setPositiveButton(R.string.report_issue_exit_confirm, new ReportIssueDialogListener(this));
        exitDialogBuilder.setNegativeButton(R.string.report_issue_exit_cancel, null);
        exitDialog = exitDialogBuilder.create();

        /** Init the dialog to share the link to the created issue */
        linkShareDialogBuilder = new AlertDialogBuilder(this);
        linkShareDialogBuilder.setTitle(R.string.report_issue_link_title);
        linkShareDialogBuilder.setCancelable(false);
        linkShareDialogBuilder.setPositiveButton(R.string.ok, new ReportIssueRetryListener(this));
    }

    /** Sends the issue report
     * Sends an issue built from the fields provided
     * @param view view from click
     */
    public void sendIssue(View view) {
        // The screenshot is copied to a temp file in the external cache only when external storage
        // is mounted and a screenshot exists. An IOException is printed and sending carries on.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && screenshot != null) {
            File tempdir = this.getExternalCacheDir();
            try {
                tempScreenshot = File.createTempFile("flip_screenshot", ".jpg", tempdir);
                try (FileInputStream inputStream = new FileInputStream(screenshot);
                     FileOutputStream out = new FileOutputStream(tempScreenshot)) {
                    // Copies in 1024-byte chunks until read returns no more bytes.
                    // Try-with-resources closes both streams even when a read or write fails.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) > 0){
                        out.write(buf, 0, len);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String reproducibility = ((IssueItem) reproducibilitySpinner.getSelectedItem()).getSubtitle();

        // An empty field returns early with a toast, before any dialog is shown or anything is
        // sent.
        String email = String.valueOf(emailField.getText());
        //Make sure that if we ever get to sending an email, we have one
        if (email == null || email.length() == 0) {
            Toast.show(this, getString(R.string.report_issue_email_missing));
            return;
        }

        // The sending dialog appears before the report is handed off; the callback built below
        // receives the email.
        showDialog(sendingDialog);

        final String title = String.valueOf(summaryEditText.getText());
        final String description = String.valueOf(descriptionEditText.getText());
        final String platform = ((IssueItem) platformSpinner.getSelectedItem()).getSubtitle();
        final String issue = ((IssueItem) issueTypeSpinner.getSelectedItem()).getSubtitle();

        JiraIssueCallback callback = new JiraIssueCallback(this, email);
        // The arguments are positional, so their order must match the parameters of
        // sendIssueReport. The original screenshot file is passed, not tempScreenshot.
        flipboardManager.sendIssueReport(this, platform, title, reproducibility, email, description, issue, flipmagPartnerId,
                amlUrl, feedId, feedData, itemData, screenshot, callback);
        if (email.length() != 0) {
            // Removing before inserting at index 0 moves a reused address to the front without a
            // duplicate: with [a, b], sending from b gives [b, a].
            previouslyUsedEmails.remove(email);
            previouslyUsedEmails.add(0, email);
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Every entry, the last one included, is followed by the delimiter. The trailing empty
        // piece this leaves is dropped by split when onCreate reads the string back.
        for (String email1 : (List<String>) previouslyUsedEmails) {
            stringBuilder.append(email1).append("e-maildelimiter");
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("reporting_issue_previously_used_email_addresses", stringBuilder.toString());
        // commit writes synchronously, so the list is saved before the activity may finish below.
        editor.commit();
        // When shouldFinishOnSend is set, the screen closes right after the report is handed off.
        if (shouldFinishOnSend) {
            finish();
        }
    }

    /** Shows the dialog with buttons to copy or email the link to the created issue */
    void showLinkShareDialog(AlertDialogBuilder builder, String issueKey) {
        // Builds a vertical, centered column holding Copy Link and Email buttons and sets it as
        // the builder's custom view.
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // When the container is null, only the button column gets the dialog background.
        ViewGroup dialogContainer = builder.getDialogContainer();
        if (dialogContainer != null) {
            dialogContainer.setBackgroundColor(getResources().getColor(R.color.dialog_background));
        }
        buttonLayout.setBackgroundColor(getResources().getColor(R.color.dialog_background));
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        FLButton copyLinkButton = new FLButton(this);
        copyLinkButton.setTextSize(20.0F);
        copyLinkButton.setText("Copy Link");
        FLButton emailButton = new FLButton(this);
        emailButton.setTextSize(20.0F);
        emailButton.setText("Email");
        buttonLayout.addView(copyLinkButton);
        buttonLayout.addView(emailButton);
        builder.setView(buttonLayout);

        // The created dialog is kept in shareDialog so dismissShareDialog can close it later. It
        // is also passed to the email button's listener.
        AlertDialog dialog = shareDialog = builder.create();
        copyLinkButton.setOnClickListener(new CopyIssueLinkListener(this, issueKey));
        emailButton.setOnClickListener(new ShareIssueListener(this, issueKey, dialog));
        // Shown only while the activity is active; an exception from show is logged instead of
        // being thrown.
        if (isActive) {
            try {
                dialog.show();
            } catch (Exception e) {
                FlipLogger2.mainLogger.error(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the exit dialog, and leaving itself goes through
        // exitWithoutPrompt.
        showDialog(exitDialog);
    }

    /** Leaves the screen without showing the exit dialog */
    void exitWithoutPrompt() {
        // Calls the base back behavior, skipping the override above that would show the exit
        // dialog again.
        super.onBackPressed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When no account email was filled in, the suggestion list opens as soon as the window is
        // attached.
        if (emailField.length() == 0) {
            emailField.showDropDown();
        }
    }

    @Override
    protected final void applyOrientation() {
        // Orientation follows the user's setting instead of being locked.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /** The dialog with the link to the created issue, once one was made. */
    AlertDialog shareDialog;

    /** Shows the dialog with the link to the created issue. */
    static void showShareDialog(ReportIssueActivity activity, AlertDialogBuilder builder, String issueKey) {
        activity.showLinkShareDialog(builder, issueKey);
    }

    /** Uploads the screenshot to the issue just created; runs in the background. */
    static void uploadScreenshot(ReportIssueActivity activity) {
        // Uploads the original screenshot file, not the temp copy. The file is null when the
        // intent carried none.
        activity.flipboardManager.uploadIssueScreenshot(activity.screenshot);
    }

    /** Sends again what did not reach the tracker: the screenshot, if its upload failed. */
    static void retrySend(final ReportIssueActivity activity) {
        // The upload is posted to the manager's background runner instead of running on the
        // caller's thread.
        activity.flipboardManager.runInBackground(new Runnable() {
            public void run() {
                uploadScreenshot(activity);
            }
        });
    }

    /** Leaves the screen, dropping the report. */
    static void discardIssue(ReportIssueActivity activity) {
        activity.exitWithoutPrompt();
    }

    static void dismissShareDialog(ReportIssueActivity activity) {
        // Requires showLinkShareDialog to have run first, since shareDialog is set only there.
        activity.shareDialog.dismiss();
    }
}
