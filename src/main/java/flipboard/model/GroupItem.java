/*
 * Group of items shown as one entry, type code 8, whose nested groupItems are flattened into
 * children on first request.
 */
package flipboard.model;

import java.util.List;

public final class GroupItem extends BaseItem {
	public String name, link;
	public boolean isCollapsed;
	public String subtitle;
	public List groupItems;
	public boolean featured, promoted;
	public ItemMeta meta;
	public boolean showHeader;

	public MagazineLoader loader;
	public LoadCallback badge;

	@Override
	public final List getItems() {
		// Cached after the first call, so later changes to groupItems are not seen while children
		// is set.
		if (children == null && groupItems != null) {
			children = ItemList.flattenItems(groupItems);
		}
		return children;
	}

	@Override
	public final boolean hasLinks() {
		// True if the superclass reports links or this group has its own link.
		return super.hasLinks() || link != null;
	}

	@Override
	public final int getItemType() {
		return 8;
	}

	@Override
	public final boolean isFeatured() {
		return featured;
	}

	@Override
	public final boolean isPromoted() {
		return promoted;
	}

}
