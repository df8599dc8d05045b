/*
 * Sends the given feed item using the detail activity's section, and always reports the menu click
 * as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.ItemActions;

class SendItemListener implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;
    final FeedItem item;

    SendItemListener(DetailActivity detailactivity, FeedItem feeditem) {
        activity = detailactivity;
        item = feeditem;
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        ItemActions.sendItem(item, activity.section, activity);
        return true;
    }

}
