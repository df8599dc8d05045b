/*
 * Base for items whose transient state changes are pushed to listeners held only through weak
 * references, so registering does not keep a listener alive. Subclasses decide how updates arrive
 * through updateState and updateStateAt.
 */
package flipboard.model;

import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ObservableItem extends BaseModel {
	public transient ItemState state;
	public transient long lastUpdated;

	protected transient volatile List listeners;
	protected transient FetchCallback listener;

	protected final void ensureState() {
		// Only checked when assertions are enabled.
		assert FlipboardManager.instance.isMainThread();
		if (state == null) {
			state = ItemState.create();
		}
	}

	public void addListener(ItemListener listener) {
		// Double-checked creation; the volatile field lets other threads see the finished list.
		if (listeners == null) {
			synchronized (this) {
				if (listeners == null) {
					listeners = Collections.synchronizedList(new ArrayList(5));
				}
			}
		}
		listeners.add(new WeakReference(listener));
	}

	public void removeListener(ItemListener listener) {
		if (listeners == null) {
			return;
		}
		// Iterating a synchronized list needs its lock held; cleared references are pruned in the
		// same pass.
		synchronized (listeners) {
			Iterator<WeakReference> i = listeners.iterator();
			while (i.hasNext()) {
				ItemListener l = (ItemListener) i.next().get();
				if (l == null || l == listener) {
					i.remove();
				}
			}
		}
	}

	protected final void notifyListeners() {
		if (listeners != null) {
			// Iterates a snapshot so callbacks may add or remove listeners; references whose
			// listener was collected are dropped.
			for (WeakReference ref : new ArrayList<WeakReference>(listeners)) {
				ItemListener l = (ItemListener) ref.get();
				if (l != null) {
					l.onItemChanged(this);
				} else {
					listeners.remove(ref);
				}
			}
		}
	}

	public abstract void updateState(ItemState itemState);

	public abstract void updateStateAt(ItemState itemState, long timestamp);
}
