/*
 * Dismisses the popover, then starts ShareActivity with the linked section's remoteId and title as
 * extras; returning true marks the click handled.
 */
package flipboard.gui;

import android.content.Intent;
import android.view.MenuItem;

import flipboard.activities.ShareActivity;

/** The author popover's "flip" entry: closes it and flips the linked section into a magazine. */
final class PopoverAction implements MenuItem.OnMenuItemClickListener {
    final CommentaryList view;
    final PopoverTag tag;
    final PopoverWindow popover;

    PopoverAction(CommentaryList view, PopoverTag tag, PopoverWindow popover) {
        this.view = view;
        this.tag = tag;
        this.popover = popover;
    }

    public boolean onMenuItemClick(MenuItem item) {
        popover.dismiss();
        // tag.sectionLink must be non-null here, or reading remoteId throws a
        // NullPointerException.
        view.getActivityContext().startActivity(new Intent(view.getActivityContext(), ShareActivity.class)
                .putExtra("flipboard.extra.reference", tag.sectionLink.remoteId).putExtra("flipboard.extra.reference.link", tag.sectionLink.title));
        return true;
    }
}
