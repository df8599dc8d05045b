package flipboard.model;

import java.util.Map;

/**
 * Plain data holder wrapping a single untyped map.
 */
public final class MapContainer extends BaseModel {
	public Map lightBoxSets;
}
