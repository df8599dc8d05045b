package flipboard.activities;

import android.content.Intent;
import android.view.MenuItem;

import android.os.Bundle;
import android.view.WindowManager;

import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.flip.PageNavigator;
import flipboard.model.FeedItem;
import flipboard.model.Section;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionMeta;
import flipboard.util.AndroidUtil;
import flipboard.util.ItemActions;

/** A screen that shows a section's feed and opens its items. */
public class FeedActivity extends FlipboardActivity {
    /** The section that the screen shows ("sid"), its item "extra_current_item" and that item's id. */
    SearchNavigator feedSection;
    FeedItem feedItem;
    String itemId;
    /** Whether a swipe may close the screen, and whether it shows full screen. */
    boolean canSwipeBack = true, fullscreen;

    /** Finds the section "sid" (a new one if the user has none such) and its item, if it holds it yet. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sid = getIntent().getStringExtra("sid");
        itemId = getIntent().getStringExtra("extra_current_item");
        if (sid != null) {
            feedSection = flipboardManager.getUser().findSection(sid);
            if (feedSection == null) {
                feedSection = new SearchNavigator(sid, null, null, null, false);
            }
            feedItem = itemId != null ? feedSection.findItem(itemId) : null;
        }
        updateFullscreen();
    }

    /** Shows the section; subclasses also bring their views up to date with it. */
    public void showSection(SearchNavigator section) {
        feedSection = section;
    }

    /** Hands a status item to its social card, where its comments and likes are (the card finds the section registered). */
    void openStatusItem(FeedItem item, SearchNavigator section, SearchNavigator origin, Bundle extras) {
        flipboardManager.getUser().registerSection(section);
        Intent intent = new Intent(this, SocialCardActivity.class).putExtra("sid", section.getRemoteId()).putExtra("extra_current_item", item.id);
        if (origin != null) {
            intent.putExtra("extra_origin_section_id", origin.getRemoteId());
        }
        startActivity(intent.putExtra("extra_content_discovery_from_source", extras));
    }

    /** Adds sharing the item with another app to the menu (the service's own share has its entry). */
    void addShareMenuItems(ActionBarMenu menu, final FeedItem item, Section service, boolean white) {
        menu.add(0, 2, 0, getString(flipboard.app.R.string.share), AndroidUtil.getShareIcon(service, white)).clickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                ItemActions.share(FeedActivity.this, null, item);
                return true;
            }
        });
    }

    /** Adds the item's own actions to a menu built by a subclass. */
    void onCreateOptionsMenu(ActionBarMenu menu) {
        addItemActions(menu, feedItem, false, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /** Whether the user flagged the shown item as inappropriate (the section then hides it). */
    boolean isFlaggedInappropriate() {
        return feedSection != null && feedItem != null && feedSection.isFlagged(feedItem);
    }

    /** Goes full screen when the "fullscreen" preference asks for it. */
    protected void updateFullscreen() {
        fullscreen = prefs.getBoolean("fullscreen", false);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The screen's name in usage reports, its partner and source; subclasses tell theirs. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getPartnerId() {
        return feedSection != null ? feedSection.getPartnerId() : null;
    }

    protected String getSourceName() {
        return feedSection != null ? feedSection.getTitle() : null;
    }

    /** The pages that the screen flips through, if any. */
    public PageNavigator getPageNavigator() {
        return null;
    }

    /** The animation of closing the screen; none by default. */
    protected void overrideTransition() {
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overrideTransition();
    }

    /** Opens the item in the detail screen. */
    public void openItem(FeedItem item, SectionMeta section) {
        Intent intent = new Intent(this, DetailTabletActivity.class);
        intent.putExtra("sid", section.getRemoteId());
        intent.putExtra("extra_current_item", item.id);
        intent.putExtra("extra_item_ids", new String[]{item.id});
        startActivityForResult(intent, 20034);
    }

    /** Adds the item's own actions to a menu: reading the original page, if it has one. */
    public void addItemActions(ActionBarMenu menu, final FeedItem item, boolean white, int showAs) {
        if (item.sourceURL != null) {
            menu.add(0, 7, 0, flipboard.app.R.string.open_original).clickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    AndroidUtil.openUrl(FeedActivity.this, item.sourceURL);
                    return true;
                }
            }).setShowAsAction(showAs);
        }
    }
}
