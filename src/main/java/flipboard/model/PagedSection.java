/*
 * Paged section of layout bounds whose visible subset is marked flipped the first time it is
 * requested.
 */
package flipboard.model;

import java.util.List;

public final class PagedSection extends BaseModel {
	public List<RectBounds> allItems, visibleItems;
	public int minIndex = Integer.MAX_VALUE, maxIndex = Integer.MAX_VALUE;
	public boolean loading, failed, refreshing;
	public float progress;
	public boolean unmarked = true;
	public String id, title;
	public int totalCount, pageSize;
	public boolean hasMore;
	public List items;
	public boolean disabled, firstPageCandidate, alwaysFirstPageCandidate;
	public float frequency;
	public List<String> categories;

	public final int size() {
		return allItems.size();
	}

	public final List<RectBounds> getItemsFor(boolean eager) {
		// Eager callers, or a section without a visible list, get allItems; otherwise the visible
		// bounds are flagged flipped once, guarded by unmarked.
		if (eager || visibleItems == null) return allItems;
		if (unmarked) {
			for (Object o : visibleItems) {
				((RectBounds) o).flipped = true;
			}
			unmarked = false;
		}
		return visibleItems;
	}

}
