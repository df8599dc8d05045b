/*
 * Runnable that records a share by the item's account on the item's state. After ensureState
 * guarantees a state exists, it looks up the account; if found, it adds a "share" action at the
 * front and raises shareCount unless a matching share is already listed, then notifies listeners.
 * When the account lookup returns null nothing changes and no one is notified.
 */
package flipboard.model;

import flipboard.service.Account;
import flipboard.service.FlipboardManager;

final class AddShareTask implements Runnable {
	final FeedItem item;

	AddShareTask(FeedItem item) {
		this.item = item;
	}

	@Override
	public final void run() {
		item.ensureState();
		Account account = FlipboardManager.instance.getAccountService().getAccount(item.accountId);
		if (account != null) {
			ItemState state = item.state;
			boolean exists = false;
			if (account != null) {
				for (Object o : state.actions) {
					ShareAction action = (ShareAction) o;
					if ("share".equals(action.type) &&
							account.matchesAccount(action.userId, action.service)) {
						exists = true;
						break;
					}
				}
			}

			if (!exists) {
				ShareAction action = new ShareAction().fillFrom("share", null, account);
				state.actions.add(0, action);
				state.shareCount++;
			}

			item.notifyListeners();
		}
	}

}
