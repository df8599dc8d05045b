/*
 * Runnable that replaces a content item's state outright and always notifies its listeners.
 */
package flipboard.model;

final class ItemStateTask implements Runnable {
	final ContentItem item;
	final ItemState state;

	ItemStateTask(ContentItem item, ItemState state) {
		this.item = item;
		this.state = state;
	}

	@Override
	public final void run() {
		item.state = this.state;
		item.notifyListeners();
	}

}
