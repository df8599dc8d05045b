/*
 * Item display that can also be handed a page box container.
 */
package flipboard.gui.item;

import flipboard.model.PageBoxContainer;

public interface FeedItemCallback extends ItemDisplay {
    void setPageBox(PageBoxContainer value);
}
