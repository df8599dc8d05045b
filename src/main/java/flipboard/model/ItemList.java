/*
 * Item list whose getItems returns a freshly flattened copy, preferring items over sourceItems.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

public final class ItemList extends ItemContainer {
	public String name;
	public List sourceItems, items;

	public final List getItems() {
		List sourceItems = this.items;
		if (sourceItems == null) sourceItems = this.sourceItems;
		return flattenItems(sourceItems);
	}

	/**
	 * Builds a new list: a collapsed GroupItem becomes a SectionHeader named by its id followed by
	 * its own items, and every other element is kept as is. Null input yields an empty list; a
	 * non-SearchItem element throws ClassCastException.
	 */
	public static List flattenItems(List sourceItems) {
		List targetItems = new ArrayList(sourceItems != null ? sourceItems.size() : 0);
		if (sourceItems != null) {
			for (Object obj : sourceItems) {
				SearchItem item = (SearchItem) obj;
				if (item instanceof GroupItem && ((GroupItem) item).isCollapsed) {
					targetItems.add(new SectionHeader(String.valueOf(item.getId()), null));
					targetItems.addAll(item.getItems());
				} else {
					targetItems.add(item);
				}
			}
		}
		return targetItems;
	}
}
