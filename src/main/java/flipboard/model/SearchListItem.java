package flipboard.model;

import java.util.List;

/**
 * A row whose items can be replaced, such as a list section or a group of search results.
 */
public abstract class SearchListItem extends SearchItem {
    public void setItems(List items) {
        children = items;
    }
}
