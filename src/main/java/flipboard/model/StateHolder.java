/*
 * Persisted state for one feed: id, count text, timestamp, mute state and a FeedState. The copy
 * constructor produces an independent holder for SessionState, and loadFromChunks fills chunkItems
 * by parsing groups of serialized bytes.
 */
package flipboard.model;

import flipboard.json.JsonParser;
import flipboard.json.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StateHolder extends BaseModel {
	public boolean dirty;
	public String id, count;
	public FeedState feedState;
	public long timestamp;
	public MuteState muted = new MuteState();

	public StateHolder() {

	}

	/**
	 * The key and ref lists, the keyed map and each list in it are new copies; meta is shared.
	 * chunkItems always starts empty. Afterwards no container is null, even for a null source.
	 */
	public StateHolder(StateHolder other) {
		feedState = new FeedState();
		if (other != null) {
			this.id = other.id;
			this.timestamp = other.timestamp;
			this.count = other.count;
			if (other.feedState != null) {
				if (other.feedState.keys != null) feedState.keys = new ArrayList(other.feedState.keys);
				if (other.feedState.defaultRefs != null) feedState.defaultRefs = new ArrayList(other.feedState.defaultRefs);
				if (other.feedState.refsByKey != null) feedState.refsByKey = new HashMap(other.feedState.refsByKey);
				// Copying the map alone would leave each key's list shared with the source.
				if (feedState.refsByKey != null) feedState.refsByKey.replaceAll((key, refs) -> new ArrayList((List) refs));
				feedState.meta = other.feedState.meta;
			}
		}
		if (feedState.keys == null) {
			feedState.keys = new ArrayList();
		}
		if (feedState.defaultRefs == null) {
			feedState.defaultRefs = new ArrayList();
		}
		if (feedState.refsByKey == null) {
			feedState.refsByKey = new HashMap();
		}
		feedState.chunkItems = new ArrayList();
	}

	public final void loadFromChunks(List chunks) throws IOException {
		// A null chunks list leaves the state untouched.
		if (chunks != null) {
			JsonParser parser = null;
			if (feedState.chunkItems == null) {
				feedState.chunkItems = new ArrayList();
			}
			for (Object o : chunks) {
				// Each element is itself a list of chunks, joined into one byte array.
				byte[] bytes = Serializer.joinChunks((List) o);
				if (parser == null) {
					parser = new JsonParser(bytes);
				} else {
					// Later groups are appended to the one parser made from the first group rather
					// than parsed afresh; after each group everything readAll returns is added to
					// chunkItems.
					parser.append(bytes, 0, bytes.length);
				}
				feedState.chunkItems.addAll(parser.readAll());
			}
		}
	}
}
