/*
 * Page box list plus feed items; it finds the first grid or list box and sends item titles to a
 * callback.
 */
package flipboard.model;

import flipboard.service.ItemCallback;
import flipboard.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public final class PageBoxContainer extends BaseModel {
	public boolean loaded;
	public List<PageBox> pageBoxes;
	public List<FeedItem> items;
	public boolean available;
	public String id, type, title, subtitle;

	public final PageBox findPageBox() {
		if (pageBoxes != null) {
			for (PageBox spec : pageBoxes) {
				if (spec.type.equals("pageboxGrid") || spec.type.equals("pageboxList")) return spec;
			}
		}
		return null;
	}

	public final boolean hasItems() {
		return items != null && !items.isEmpty();
	}

	public final void sendItems(ItemCallback callback) {
		// Only non-null titles are sent; a null item list, or one without titles, reports "No
		// items" through onError instead.
		if (items != null) {
			List lines = new ArrayList(items.size());
			for (Object o : items) {
				FeedItem item = (FeedItem) o;
				if (item.title != null) lines.add(item.title);
			}
			if (!lines.isEmpty()) {
				AndroidUtil.sendList(lines, callback);
			} else {
				reportEmpty(callback);
			}
		} else {
			reportEmpty(callback);
		}
	}

	private static void reportEmpty(ItemCallback callback) {
		// A null callback is silently skipped.
		if (callback != null) {
			callback.onError("No items");
		}
	}

	public PageBoxContainer() {
		// Starts with an empty list, so hasItems is false until items are added.
		items = new ArrayList<FeedItem>(10);
	}
}
