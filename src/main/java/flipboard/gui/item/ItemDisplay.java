package flipboard.gui.item;

import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;

/** A view that shows one item of a section. */
public interface ItemDisplay {
    void bindItem(SearchNavigator section, FeedItem item);

    FeedItem getItem();

    /** Lets go of what the view holds, such as images, once its page is dropped. */
    void release();
}
