/*
 * Handles the popover's Share entry: shares the owner's item, not the popover's sub item, under
 * the owner's tag and reports the click handled.
 */
package flipboard.gui.item;

import android.view.MenuItem;

import flipboard.activities.FeedActivity;
import flipboard.util.ItemActions;

final class PopoverShareMenuListener implements MenuItem.OnMenuItemClickListener {
    private final FeedItemView owner;
    private final FeedActivity activity;

    PopoverShareMenuListener(FeedItemView owner, FeedActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ItemActions.share(activity, owner.tag, owner.item);
        return true;
    }
}
