/*
 * Per-feed state: keys, default and keyed item references, history, meta and chunk items, filled
 * and edited by StateHolder and SessionState.
 */
package flipboard.model;

import flipboard.json.JsonMap;

import java.util.List;
import java.util.Map;

public final class FeedState extends BaseModel {
	public boolean locked;
	public JsonMap extra, meta;
	public List keys, defaultRefs;
	public List pending;
	public Map refsByKey; // List<ItemReference>
	public List history;
	public List chunkItems;
}
