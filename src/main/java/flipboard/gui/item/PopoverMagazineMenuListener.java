/*
 * Handles the popover's Like entry: toggles like on the owner's item for its tag and returns true
 * to mark the click handled.
 */
package flipboard.gui.item;

import android.view.MenuItem;

import flipboard.activities.FeedActivity;
import flipboard.util.ItemActions;

final class PopoverMagazineMenuListener implements MenuItem.OnMenuItemClickListener {
    private final FeedItemView owner;
    private final FeedActivity activity;

    PopoverMagazineMenuListener(FeedItemView owner, FeedActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ItemActions.toggleLike(owner.item, activity, owner.tag);
        return true;
    }
}
