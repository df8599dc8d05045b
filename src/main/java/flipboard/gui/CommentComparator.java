/*
 * Orders comments by timestamp, the smallest first, so that sorting puts the earliest comment at
 * the top.
 */
package flipboard.gui;

import flipboard.model.ShareAction;

import java.util.Comparator;

/** Comments, oldest first, as a conversation reads. */
final class CommentComparator implements Comparator<ShareAction> {
    final CommentaryList view;

    CommentComparator(CommentaryList view) {
        this.view = view;
    }

    public int compare(ShareAction a, ShareAction b) {
        // Long.compare avoids the overflow that subtracting two large timestamps could give.
        return Long.compare(a.timestamp, b.timestamp);
    }
}
