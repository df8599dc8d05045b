/*
 * Runnable posted after a successful fetch that tells the wrapper's navigator its contents
 * changed.
 */
package flipboard.model;

final class CallbackNotifier implements Runnable {
	final CallbackWrapper wrapper;

	CallbackNotifier(CallbackWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public final void run() {
		wrapper.navigator.notifyChanged();
	}

}
