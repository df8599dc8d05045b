/*
 * Handles the popover's author-section entry by passing the owner's tag, the popover's item, its
 * section author and the popover to ItemActions.openAuthorSection. These are captured when the
 * popover is built, so the handler acts on that popover even after the owner shows another one.
 */
package flipboard.gui.item;

import android.view.MenuItem;

import flipboard.activities.FeedActivity;
import flipboard.gui.PopoverWindow;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.util.ItemActions;

final class PopoverSectionMenuListener implements MenuItem.OnMenuItemClickListener {
    private final FeedItemView owner;
    private final FeedActivity activity;
    private final FeedItem feedItem;
    private final Contributor author;
    private final PopoverWindow popover;

    PopoverSectionMenuListener(FeedItemView owner, FeedActivity activity, FeedItem feedItem, Contributor author,
            PopoverWindow popover) {
        this.owner = owner;
        this.activity = activity;
        this.feedItem = feedItem;
        this.author = author;
        this.popover = popover;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ItemActions.openAuthorSection(activity, owner.tag, feedItem, author, popover);
        return true;
    }
}
