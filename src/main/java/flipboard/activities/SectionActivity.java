package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.SectionFeedView;
import flipboard.service.SearchNavigator;

/**
 * The section screen of a phone: the section's title, its feed, adding it to the user's sections,
 * and an item popover that opens the item's source. Opened with "should_finish_other_section_activites"
 * it closes the other section screens.
 */
public class SectionActivity extends FeedActivity {
    FeedListView feedView;
    SectionPopover popover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section);
        String sid = getIntent().getStringExtra("sid");
        SearchNavigator section = flipboardManager.getUser().findSection(sid);
        if (section == null) {
            section = new SearchNavigator(sid, null, null, null, false);
        }
        feedView = new FeedListView(this);
        ((ViewGroup) findViewById(R.id.section_feed)).addView(feedView);
        feedView.setScrollListener(new SectionScrollListener(this));
        feedView.setSection(section);
        showSection(section);
        if (getIntent().getBooleanExtra("should_finish_other_section_activites", false)) {
            flipboardManager.post(new SectionFinishOthersRunnable(this));
        }
        flipboardManager.post(new SectionRefreshRunnable(this));
        welcomeIfSignedOut();
    }

    /** Once (then a preference remembers it), a user who is not signed in is welcomed without an account. */
    void welcomeIfSignedOut() {
        flipboardManager.getUser().runWhenReady(new Runnable() {
            public void run() {
                if (!flipboardManager.getUser().isSignedIn() && !prefs.getBoolean("welcome_no_account_shown", false)) {
                    prefs.edit().putBoolean("welcome_no_account_shown", true).commit();
                    flipboardManager.post(new WelcomeNoAccountRunnable(SectionActivity.this));
                }
            }
        });
    }

    /**
     * Shows the section's title (the launch title until the server names the section), and the
     * subscribe button while the user lacks the section. A Google Reader section asks the user
     * without such an account to sign in there.
     */
    @Override
    public void showSection(SearchNavigator section) {
        super.showSection(section);
        String title = section.getTitle();
        ((TextView) findViewById(R.id.section_title)).setText(title != null ? title : getIntent().getStringExtra("title"));
        boolean subscribed = flipboardManager.getUser().findSection(section.getRemoteId()) != null;
        findViewById(R.id.section_subscribe).setVisibility(subscribed ? View.GONE : View.VISIBLE);
        if ("googlereader".equals(section.service) && flipboardManager.getUser().getAccount("googlereader") == null
                && getSupportFragmentManager().findFragmentByTag("googlereader") == null) {
            AlertDialogFragment prompt = new AlertDialogFragment();
            prompt.setTitle(R.string.google_reader_title);
            prompt.setMessage(R.string.google_reader_message);
            prompt.setPositiveButton(R.string.google_reader_sign_in);
            prompt.setNegativeButton(android.R.string.cancel);
            prompt.setDialogListener(new GoogleReaderLoginCallback(this));
            prompt.show(getSupportFragmentManager(), "googlereader");
        }
    }

    /** The refresh button: fetches the feed again. */
    public void refresh(View button) {
        flipboardManager.post(new SectionRefreshRunnable(this));
    }

    /** The subscribe button: adds the section to the user's sections. */
    public void subscribe(View button) {
        flipboardManager.getUser().subscribe(feedView.getSection(), new SectionSubscribeCallback(this, this));
    }

    /** Opens the popover of the feed view's item at its row. */
    void showPopover(View row) {
        if (popover != null) {
            popover.close();
        }
        popover = new SectionPopover(this);
        popover.showAsDropDown(row);
    }

    /** A popover button: opens the item as an item of its source's section. */
    public void openInSource(View button) {
        fetchSource(true);
    }

    /** A popover button: opens the section of the item's source. */
    public void openSourceSection(View button) {
        fetchSource(false);
    }

    /** Asks the server for the section of the item's source while a progress dialog shows. */
    void fetchSource(boolean openInSection) {
        popover.close();
        SectionFeedView dialog = new SectionFeedView(this, R.string.section_loading);
        dialog.setOnCancelListener(new SectionCancelListener(this));
        dialog.show();
        flipboardManager.getFlap().request("v1/resolve?id=" + android.net.Uri.encode(feedView.getFeedItem().id), null,
                new SectionFetchCallback(this, dialog, openInSection));
    }
}
