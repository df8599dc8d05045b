package flipboard.model;

import java.util.List;

/**
 * Plain data holder for a single item list.
 */
public final class ItemListHolder extends ItemContainer {
	public List items;
}
