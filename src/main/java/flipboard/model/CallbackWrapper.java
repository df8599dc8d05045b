/*
 * FetchCallback that forwards results to a delegate and keeps the navigator and item in step: on
 * success it marks the navigator ready and posts a CallbackNotifier, and on error it clears the
 * item's loading flag when this wrapper is still the item's listener.
 */
package flipboard.model;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

final class CallbackWrapper implements FetchCallback {
	final FetchCallback delegate;
	final SearchNavigator navigator;
	final FeedItem item;
	final boolean refresh;

	CallbackWrapper(FeedItem item, FetchCallback callback, SearchNavigator navigator, boolean refresh) {
		this.item = item;
		this.delegate = callback;
		this.navigator = navigator;
		this.refresh = refresh;
	}

	@Override
	public final void onSuccess(JsonMap response) {
		// With no delegate, success does nothing, so the navigator is neither marked ready nor
		// notified.
		if (delegate != null) {
			delegate.onSuccess(response);
			navigator.setReady(true);
			FlipboardManager.instance.post(new CallbackNotifier(this));
		}
	}

	@Override
	public final void onError(String message) {
		if (this == item.listener) {
			item.setLoading(false);
		}
		if (delegate != null) {
			delegate.onError(message);
		}
	}

}
