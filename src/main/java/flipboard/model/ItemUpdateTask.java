/*
 * Runnable that records the update time, merges the incoming state with the content item's, and
 * notifies listeners only if counts or tags changed.
 */
package flipboard.model;

final class ItemUpdateTask implements Runnable {
	final ContentItem item;
	final long time;
	final ItemState state;

	ItemUpdateTask(ContentItem item, long time, ItemState state) {
		this.item = item;
		this.time = time;
		this.state = state;
	}

	@Override
	public final void run() {
		item.ensureState();
		item.lastUpdated = time;
		boolean notify = item.state.differsFrom(state);
		item.state = item.state.merge(state);
		if (notify) item.notifyListeners();
	}

}
