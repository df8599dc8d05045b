/*
 * Plain data holder pairing a list of items with a title.
 */
package flipboard.model;

import java.util.List;

public final class ItemGroup extends BaseModel {
	public List items;
	public String title;
}
