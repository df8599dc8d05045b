package flipboard.model;

import java.util.Map;

/**
 * The light-box sets of the welcome pages, by the key of their message.
 */
public final class MapContainer extends BaseModel {
	public Map<String, LightBoxSet> lightBoxSets;
}
