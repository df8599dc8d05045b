/*
 * Editable view over a StateHolder's feed state: keys, default and grouped item references,
 * history and meta, with dirty set to true on each change made through it. The holder is either a
 * new copy of another session's holder or the root container's first holder shared as is.
 */
package flipboard.model;

import flipboard.json.JsonMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SessionState extends ItemContainer {
	static final String USER_KEY = String.valueOf("user");
	public transient boolean dirty;
	public StateHolder holder;
	public int version;
	public String name;
	public String defaultKey = USER_KEY;

	public SessionState() {

	}

	public SessionState(SessionState session) {
		this.holder = new StateHolder(session == null ? null : session.holder);
	}

	public SessionState(SectionContainer sections) {
		// Shares the root's first holder object, so edits show there too.
		this.holder = (StateHolder) sections.getRoot().holders.get(0);
	}

	public final boolean isEmpty() {
		return this.holder == null;
	}

	/**
	 * Returns false and changes nothing when the key list is null.
	 */
	public final boolean addKey(String key) {
		if (holder.feedState.keys != null && holder.feedState.keys.add(key)) {
			return dirty = true;
		}
		return false;
	}

	public final boolean containsKey(String key) {
		return holder.feedState.keys != null && holder.feedState.keys.contains(key);
	}

	public final void addItem(ItemEntry entry) {
		holder.feedState.chunkItems.add(entry);
	}

	public final boolean addItemRef(ItemReference ref, String groupKey) {
		// A ref needs a group key and at least one id. It goes into the list for groupKey, created
		// as needed, or into defaultRefs when groupKey is null; a ref already present under
		// ItemReference.equals is not added again and false is returned.
		if ((ref.primaryId != null || ref.secondaryId != null) && ref.groupKey != null) {
			List refs;
			if (groupKey != null) {
				FeedState feedState = holder.feedState;
				if (feedState.refsByKey == null) {
					feedState.refsByKey = new HashMap();
				}
				refs = (List) feedState.refsByKey.get(groupKey);
				if (refs == null) {
					refs = new ArrayList();
					holder.feedState.refsByKey.put(groupKey, refs);
				}
			} else {
				FeedState feedState = holder.feedState;
				if (feedState.defaultRefs == null) {
					feedState.defaultRefs = new ArrayList();
				}
				refs = feedState.defaultRefs;
			}
			if (!refs.contains(ref)) {
				refs.add(ref);
				return dirty = true;
			}
		}
		return false;
	}

	public final boolean removeItemRef(ItemReference ref, String groupKey) {
		// With a groupKey but no keyed map, the default list is searched instead.
		List refs = groupKey != null && holder.feedState.refsByKey != null ?
				(List) holder.feedState.refsByKey.get(groupKey) : holder.feedState.defaultRefs;
		if (refs != null) {
			if (refs.remove(ref)) {
				return dirty = true;
			}
		}
		return false;
	}

	public final boolean containsItemRef(ItemReference ref, String groupKey) {
		boolean found = false;
		if (holder != null && holder.feedState != null) {
			// defaultRefs is checked first whatever groupKey is; unlike the other methods this one
			// tolerates a null holder or feed state.
			if (holder.feedState.defaultRefs != null && holder.feedState.defaultRefs.contains(ref)) {
				found = true;
			} else if (groupKey != null && holder.feedState.refsByKey != null) {
				List refs = (List) holder.feedState.refsByKey.get(groupKey);
				found = refs != null && refs.contains(ref);
			}
		}
		return found;
	}

	public final int getCount() {
		// count is stored as text; null means 0, and a non-numeric value throws
		// NumberFormatException.
		return holder.count == null ? 0 : Integer.parseInt(holder.count);
	}

	public final List getHistory() {
		return holder.feedState.history;
	}

	public final void setHistory(List history) {
		holder.feedState.history = history;
		dirty = true;
	}

	public final JsonMap getMeta() {
		return holder.feedState.meta == null ? new JsonMap() : new JsonMap(holder.feedState.meta);
	}

	public final void setMeta(JsonMap metaData) {
		holder.feedState.meta = metaData;
		dirty = true;
	}

}
