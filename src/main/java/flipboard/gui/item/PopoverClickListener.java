/*
 * Handles taps inside a FeedItemView popover. The wrapper opens comments for the popover's item
 * under the owner's tag. The section row opens the author's section, with extras marking the
 * author popover as the source. Both paths dismiss the popover first, and taps are ignored while
 * the manager is busy.
 */
package flipboard.gui.item;

import android.os.Bundle;
import android.view.View;

import flipboard.activities.FeedActivity;
import flipboard.gui.PopoverWindow;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.SectionMeta;
import flipboard.util.ItemActions;

final class PopoverClickListener implements View.OnClickListener {
    private final FeedItemView owner;
    private final View popoverWrapper;
    private final PopoverWindow popover;
    private final FeedItem feedItem;
    private final FeedActivity activity;
    private final View sectionView;
    private final Contributor author;

    PopoverClickListener(FeedItemView owner, View popoverWrapper, PopoverWindow popover, FeedItem feedItem,
            FeedActivity activity, View sectionView, Contributor author) {
        this.owner = owner;
        this.popoverWrapper = popoverWrapper;
        this.popover = popover;
        this.feedItem = feedItem;
        this.activity = activity;
        this.sectionView = sectionView;
        this.author = author;
    }

    @Override
    public final void onClick(View v) {

        if (FlipboardManager.instance.isBusy()) {
            return;
        }

        // Views are matched by identity; a tap on any other view does nothing.
        if (v == popoverWrapper) {
            popover.dismiss();
            ItemActions.showComments(feedItem, owner.tag, activity);
        } else if (v == sectionView) {
            popover.dismiss();

            Bundle extras = new Bundle();
            extras.putString("source", "authorPopover");
            extras.putString("originSectionIdentifier", owner.tag.getIdentifier());
            // FeedItemView attaches this to the section row only when the author is non-null and
            // linkable, so author is set on this path.
            ItemActions.openSection(new SectionMeta(author), owner.getContext(), extras);
        }
    }
}
