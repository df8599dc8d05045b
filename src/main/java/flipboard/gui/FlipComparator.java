/*
 * Sorts feed items by dateCreated, largest first; Long.compare avoids the overflow a subtraction
 * of longs could hit.
 */
package flipboard.gui;

import flipboard.model.FeedItem;

import java.util.Comparator;

/** Flips, newest first. */
final class FlipComparator implements Comparator<FeedItem> {
    final CommentaryList view;

    FlipComparator(CommentaryList view) {
        this.view = view;
    }

    public int compare(FeedItem a, FeedItem b) {
        return Long.compare(b.dateCreated, a.dateCreated);
    }
}
