/*
 * Dismisses the popover and opens the section linked from the tag through ItemActions.openSection,
 * with extras naming the author popover as source and the current section's identifier as origin.
 */
package flipboard.gui;

import android.os.Bundle;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.service.SectionMeta;
import flipboard.util.ItemActions;

/** The author popover's section button: closes the popover and opens the linked section. */
final class ViewClickListener implements View.OnClickListener {
    final CommentaryList view;
    final View button;
    final PopoverWindow popover;
    final PopoverTag tag;
    final FlipboardActivity activity;

    ViewClickListener(CommentaryList view, View button, PopoverWindow popover, PopoverTag tag, FlipboardActivity activity) {
        this.view = view;
        this.button = button;
        this.popover = popover;
        this.tag = tag;
        this.activity = activity;
    }

    public void onClick(View v) {
        // Dismissed first, so the popover is gone whether or not opening the section succeeds.
        popover.dismiss();
        Bundle extras = new Bundle();
        extras.putString("source", "authorPopover");
        // view.sectionNavigator must be set, or this throws before the section opens.
        extras.putString("originSectionIdentifier", view.sectionNavigator.getIdentifier());
        // tag.sectionLink is wrapped in a SectionMeta and opened in the stored activity.
        ItemActions.openSection(new SectionMeta(tag.sectionLink), activity, extras);
    }
}
