package flipboard.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the user has muted: items in entries, and sources in entriesByService under the service
 * they belong to.
 */
public final class MuteState extends BaseModel {
    public List<ItemReference> entries = new ArrayList<ItemReference>();
    public Map<String, List<ItemReference>> entriesByService = new HashMap<String, List<ItemReference>>();
}
