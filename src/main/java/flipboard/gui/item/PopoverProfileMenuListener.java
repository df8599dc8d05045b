/*
 * Handles the popover's Profile entry: opens the profile of the owner's primary feed item, not the
 * item the popover shows, and returns true as handled.
 */
package flipboard.gui.item;

import android.view.MenuItem;

import flipboard.activities.FeedActivity;
import flipboard.service.SectionMeta;
import flipboard.util.ItemActions;

final class PopoverProfileMenuListener implements MenuItem.OnMenuItemClickListener {
    private final FeedItemView owner;
    private final FeedActivity activity;

    PopoverProfileMenuListener(FeedItemView owner, FeedActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FeedActivity activity = this.activity;
        SectionMeta sectionMeta = owner.tag;
        ItemActions.openProfile(activity, owner.feedItem);
        return true;
    }
}
