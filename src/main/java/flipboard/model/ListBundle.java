/*
 * Plain data holder for section, header, footer and ad lists.
 */
package flipboard.model;

import java.util.List;

public final class ListBundle extends BaseModel {
	public List sections, headers, footers, ads;
}
