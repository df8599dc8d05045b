/*
 * Section of list items with columns and header text, type code 3.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

public final class ListSection extends SearchListItem {
	public String subtitle, footer, header;
	public int columns;
	public boolean expanded;
	public List items;

	@Override
	public final List getItems() {
		// Copies items into a fresh children list on first call; setItems later replaces that list
		// directly and leaves items untouched.
		if (children == null) {
			children = new ArrayList();
			if (items != null) {
				children.addAll(items);
			}
		}
		return children;
	}

	@Override
	public final void setItems(List items) {
		this.children = items;
	}

	@Override
	public final int getItemType() {
		return 3;
	}
}
