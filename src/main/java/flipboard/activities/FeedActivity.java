package flipboard.activities;

import android.content.Intent;
import android.view.MenuItem;

import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionMeta;
import flipboard.util.AndroidUtil;

/** A screen that shows a section's feed and opens its items. */
public class FeedActivity extends FlipboardActivity {
    /** The section that the screen shows. */
    SearchNavigator navigator;

    /** Shows the section; subclasses also bring their views up to date with it. */
    public void showSection(SearchNavigator section) {
        navigator = section;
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
