/*
 * Runnable that stamps the item with the given time and merges the incoming state with its own;
 * listeners are told only when the like, comment, share or view counts or the tags list differ.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;

final class ArticleRemoveTask implements Runnable {
	final long time;
	final FeedItem item;
	final ItemState state;

	ArticleRemoveTask(FeedItem item, long time, ItemState state) {
		this.item = item;
		this.time = time;
		this.state = state;
	}

	@Override
	public final void run() {
		item.ensureState();
		item.lastUpdated = time;
		boolean notify = item.state.differsFrom(state);
		FlipboardManager.instance.getAccountService().getAccount(item.accountId);
		item.state = item.state.merge(state);
		if (notify) item.notifyListeners();
	}

}
