/*
 * Runnable that swaps a new ItemState into a feed item and recomputes its liked flag against the
 * linked account if one is set, otherwise the item's own account, then notifies listeners.
 */
package flipboard.model;

import flipboard.service.Account;
import flipboard.service.FlipboardManager;

final class ApplyStateTask implements Runnable {
	final FeedItem item;
	final ItemState state;

	ApplyStateTask(FeedItem item, ItemState state) {
		this.item = item;
		this.state = state;
	}

	@Override
	public final void run() {
		item.state = this.state;
		String accountId = item.linkedAccountId != null ? item.linkedAccountId : item.accountId;
		Account account = FlipboardManager.instance.getAccountService().getAccount(accountId);
		item.liked = state.hasLike(account);
		item.notifyListeners();
	}

}
