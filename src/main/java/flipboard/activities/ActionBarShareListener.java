/*
 * Handles a click on the detail screen's share menu entry. It runs the item's action against a
 * section, then resets the title of the menu entry with id 1 from the item.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.model.FeedItem;
import flipboard.util.ItemActions;

class ActionBarShareListener implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;
    final ActionBarMenu menu;
    final FeedItem item;

    ActionBarShareListener(DetailActivity detailactivity, FeedItem feeditem, ActionBarMenu menu) {
        activity = detailactivity;
        item = feeditem;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        // The section depends on the activity's current feed item, not on item. A repost or quote
        // uses the section for item.service; anything else uses the section keyed "flipboard".
        ItemActions.performAction(item, activity, activity.flipboardManager.getSection(activity.feedItem.isRepost() || activity.feedItem.isQuote() ? item.service : "flipboard"));
        // Read after performAction returns, so the title comes from the item's state at that
        // point.
        menu.getItemById(1).setTitle(item.getActionTitle());
        return true;
    }

}
