/*
 * Model identified by a group key plus a primary or secondary id.
 */
package flipboard.model;

import flipboard.util.StringUtils;

public class KeyedItem extends BaseModel {
	public String label;
	public String groupKey;
	public String primaryId, secondaryId;

	@Override
	public boolean equals(Object o) {
		// Equal when both group keys are set and equal, and either both primary ids or both
		// secondary ids are set and equal; an item lacking a group key equals nothing, itself
		// included.
		if (o instanceof KeyedItem) {
			KeyedItem other = (KeyedItem) o;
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
