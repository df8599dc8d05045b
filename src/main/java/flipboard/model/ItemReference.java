/*
 * Reference to an item with title, name, section id and extra data, matched against other
 * references by group key and id.
 */
package flipboard.model;

import flipboard.json.JsonMap;
import flipboard.util.StringUtils;

public final class ItemReference extends KeyedItem {
	public JsonMap extra;
	public String name, title, sectionId;

	@Override
	public final boolean equals(Object o) {
		// Only another ItemReference can match, unlike the broader KeyedItem test.
		if (o instanceof ItemReference) {
			ItemReference other = (ItemReference) o;
			if ((other.groupKey != null && groupKey != null &&
					StringUtils.equalsNullableString(other.groupKey, groupKey)) &&
					(other.primaryId != null && primaryId != null && other.primaryId.equals(primaryId)
							|| (other.secondaryId != null && secondaryId != null &&
							StringUtils.equalsNullableString(other.secondaryId, secondaryId)))) {
				return true;
			}
		}
		return false;
	}

}
