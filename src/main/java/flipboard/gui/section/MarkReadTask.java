/*
 * Runnable that makes an item view redraw its unread state; views that are not a FeedItemView are
 * left unchanged.
 */
package flipboard.gui.section;

import flipboard.gui.item.ContentItem;
import flipboard.gui.item.FeedItemView;

/** Shows an item view's item as read. */
final class MarkReadTask implements Runnable {
    final SectionFragment fragment;
    final ContentItem item;

    MarkReadTask(SectionFragment fragment, ContentItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    public void run() {
        if (item instanceof FeedItemView) {
            ((FeedItemView) item).refreshUnread();
        }
    }
}
