/*
 * Observable content item whose state updates are posted as tasks instead of applied at once:
 * updateState posts a wholesale replacement, updateStateAt a timed merge. Null states are dropped
 * before posting.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;

public final class ContentItem extends ObservableItem {
	public String id, type, sourceId, locale;
	public boolean hidden;
	public String category, displayName, link, language, author;
	public boolean sponsored;
	public String copyright;
	public ItemMeta source;
	public String region;
	public LoadCallback owner;
	public String description, tag, subtitle, caption;
	public ItemMeta primaryMeta, secondaryMeta;
	public String credit, attribution, thumbnail;
	public boolean read;

	/**
	 * Null when no source meta is set.
	 */
	public final String getSource() {
		return source != null ? source.getText() : null;
	}

	@Override
	public final void updateStateAt(ItemState itemState, long timestamp) {
		if (itemState != null) {
			FlipboardManager.instance.post(new ItemUpdateTask(this, timestamp, itemState));
		}
	}

	@Override
	public final void updateState(ItemState itemState) {
		if (itemState != null) {
			FlipboardManager.instance.post(new ItemStateTask(this, itemState));
		}
	}

	/**
	 * True when the last update is no later than time: lastUpdated 100 with time 150 gives true,
	 * with time 90 gives false.
	 */
	public final boolean isValidAt(long time) {
		return lastUpdated <= time;
	}
}
