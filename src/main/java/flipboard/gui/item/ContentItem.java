package flipboard.gui.item;

import flipboard.model.FeedItem;

/** An item view whose item can be marked read or acted on from its context menu. */
public interface ContentItem {
    FeedItem getItem();
}
