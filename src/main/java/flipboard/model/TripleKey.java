/*
 * Key of three strings compared field by field, with null fields allowed.
 */
package flipboard.model;

import flipboard.util.StringUtils;

public final class TripleKey extends BaseModel {
	public String first, second, third;

	@Override
	public final boolean equals(Object o) {
		boolean same = false;
		if (o instanceof TripleKey) {
			TripleKey other = (TripleKey) o;
			// Equal only to another TripleKey whose three fields each match under
			// StringUtils.equalsNullable, the same fields hashCode combines, so hash-based
			// collections stay consistent.
			if (StringUtils.equalsNullable(first, other.first) &&
					StringUtils.equalsNullable(second, other.second) &&
					StringUtils.equalsNullable(third, other.third)) {
				same = true;
			}
		}
		return same;
	}

	/**
	 * Hashes the same three fields that equals compares.
	 */
	@Override
	public final int hashCode() {
		return java.util.Arrays.hashCode(new String[]{first, second, third});
	}

}
